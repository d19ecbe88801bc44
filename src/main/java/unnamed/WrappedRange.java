package unnamed;

public class WrappedRange implements RangeProvider {
    private SourceLocation first;
    private SourceLocation second;

    public WrappedRange(SourceLocation first, SourceLocation second) {
        this.first = first;
        this.second = second;
    }

    public WrappedRange(RangeProvider source) {
        first = source.getFirst();
        second = source.getSecond();
    }

    public WrappedRange(RangeProvider source1, RangeProvider source2) {
        first = source1.getFirst();
        second = source2.getSecond();
    }

    @Override
    public int getFirstIndex() {
        return first.getStartIndex();
    }

    @Override
    public SourceLocation getFirst() {
        return first;
    }

    @Override
    public int getSecondIndex() {
        return second.getEndIndex();
    }

    @Override
    public SourceLocation getSecond() {
        return second;
    }

    public void setSecond(RangeProvider source) {
        second = source.getSecond();
    }
}
