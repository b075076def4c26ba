/*
 * Sizes and fills hash maps.
 */
package unnamed;

import java.util.Map;

public final class MapBuilders {
    private MapBuilders() {
    }

    /** A hash map capacity that holds expectedSize entries without rehashing. */
    public static int initialCapacity(int expectedSize) {
        // Example: 2 gives 3; 12 gives (int)(16 + 1) = 17, which holds 12 entries at the 0.75 load
        // factor.
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    /** Puts each pair's first as the key and its second as the value. */
    @SuppressWarnings("unchecked")
    public static void putAllPairs(Map map, CategoryEntry[] pairs) {
        // A later pair with the same key replaces an earlier one's value.
        for (CategoryEntry pair : pairs) map.put(pair.categoryId, pair.count);
    }
}
