package unnamed;

/** A range of indexes, start inclusive. */
public final class RangeFactory {
    public final int start;
    public final int end;

    private RangeFactory(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static RangeFactory create(int start, int end) {
        return new RangeFactory(start, end);
    }
}
