/*
 * Guesses a starting capacity from an Iterable: a Set of 3 gives 3, while an Iterable that isn't a
 * Collection gives 10.
 */
package unnamed;

import java.util.Collection;

public final class CollectionSizes {
    private CollectionSizes() {
    }

    /** A collection's size, else 10. */
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
