package unnamed;

/** A range of indexes; only its start is read. */
public final class RangeFactory {
    public final int start;

    private RangeFactory(int start) {
        this.start = start;
    }

    public static RangeFactory create(int start, int end) {
        return new RangeFactory(start);
    }
}
