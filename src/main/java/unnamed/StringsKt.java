/*
 * Java-callable forwards to Kotlin's kotlin.text functions, with case-sensitive matching fixed for
 * replace, endsWith and contains, and no limit for split.
 */
package unnamed;

import java.util.List;

/** String helpers, handed on to Kotlin's own text functions. */
public final class StringsKt {
    private StringsKt() {
    }

    public static CharSequence trim(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }

    /** Null when the text is not a number or too long for a Long. */
    public static Long toLongOrNull(String text) {
        // Example: "12500" gives 12500, while "12,500" gives null because of the comma.
        return kotlin.text.StringsKt.toLongOrNull(text);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean endsWith(String text, String suffix) {
        return kotlin.text.StringsKt.endsWith(text, suffix, false);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return kotlin.text.StringsKt.contains(text, other, false);
    }

    public static List<String> split(String text, String delimiter) {
        // Limit 0 means no limit, and empty pieces are kept: "a,,b" split on "," gives a, an empty
        // string, and b.
        return kotlin.text.StringsKt.split(text, new String[]{delimiter}, false, 0);
    }

    public static boolean isBlank(String text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static String removeSuffix(String text, String suffix) {
        // A text without the suffix comes back unchanged.
        return kotlin.text.StringsKt.removeSuffix(text, suffix);
    }
}
