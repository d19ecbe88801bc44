/*
 * Abstract base that holds a mode, position, count, a CodecState and eight short tables, and
 * leaves decode and lookup to subclasses.
 */
package unnamed;

public abstract class AbstractCodec {
    public int mode;
    public int position;
    public int count;
    public short[] symbols;
    public short[] limits;
    public short[] starts;
    public short[] lengths;
    public short[] codes;
    public short[] bases;
    public short[] offsets;
    public short[] values;
    public CodecState state;

    /**
     * Declared to throw any Exception, so callers must handle checked failures.
     */
    public abstract int decode(int mode, CodecBuffer[] buffers, int offset, Object[] args) throws Exception;

    public abstract int lookup(int value);
}
