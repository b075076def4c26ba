package unnamed;

public final class StringUtils2 {
    private StringUtils2() {
    }

    /** Null-safe equality. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
