/*
 * List helpers modelled on Kotlin's: joining items into text, taking a leading run, and reading
 * the last item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public final class IterableExtensions {
    private IterableExtensions() {
    }

    /**
     * The items' texts between separators, inside prefix and postfix (null: none). No limit is
     * set, so truncated is never shown; defaultsMask (62) marks the arguments left at defaults.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, CharSequence truncated, int defaultsMask) {
        StringBuilder out = new StringBuilder();
        if (prefix != null) out.append(prefix);
        boolean first = true;
        // Example: items 1, 2, 3 with separator ", ", prefix "[" and postfix "]" give "[1, 2, 3]";
        // no items give just "[]", and a null item appears as null.
        for (Object item : items) {
            if (!first) out.append(separator);
            out.append(item);
            first = false;
        }
        if (postfix != null) out.append(postfix);
        return out.toString();
    }

    /** The first count items. */
    public static <T> List<T> take(int count, List<T> items) {
        // The sublist is copied, so later changes to items don't reach the result; a count beyond
        // the size returns every item, and a negative count throws.
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }

    public static <T> T last(List<T> items) {
        // An empty list throws IndexOutOfBoundsException.
        return items.get(items.size() - 1);
    }
}
