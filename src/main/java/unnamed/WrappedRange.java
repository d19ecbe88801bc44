/*
 * A RangeProvider built from two SourceLocations, taking its start from the first and its end from
 * the second. The provider-based constructors take the start of the first source and the end of
 * the second (or of the same one). getFirstIndex returns first.getStart() and getSecondIndex
 * returns second.getEnd().
 */
package unnamed;

public class WrappedRange implements RangeProvider {
    private SourceLocation first;
    private SourceLocation second;

    public WrappedRange(SourceLocation first, SourceLocation second) {
        this.first = first;
        this.second = second;
    }

    public WrappedRange(RangeProvider source) {
        first = source.getStartPosition();
        second = source.getEndPosition();
    }

    public WrappedRange(RangeProvider source1, RangeProvider source2) {
        first = source1.getStartPosition();
        second = source2.getEndPosition();
    }

    @Override
    public int getFirstIndex() {
        return first.getStart();
    }

    @Override
    public SourceLocation getStartPosition() {
        return first;
    }

    @Override
    public int getSecondIndex() {
        return second.getEnd();
    }

    @Override
    public SourceLocation getEndPosition() {
        return second;
    }

    /**
     * Replaces only the end; the start stays as it was constructed.
     */
    public void setSecond(RangeProvider source) {
        second = source.getEndPosition();
    }
}
