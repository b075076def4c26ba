/*
 * Resets an ItemList in place.
 */
package unnamed;

public final class ClearHelper {
    private ClearHelper() {
    }

    /** Empties the list: every used slot nulled, size 0. */
    public static void handleRemaining(ItemList items) {
        // Only slots below size are cleared; the array keeps its length for reuse.
        for (int i = 0; i < items.size; i++) items.elements[i] = null;
        items.size = 0;
    }
}
