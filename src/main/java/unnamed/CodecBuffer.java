package unnamed;

/** A buffer an {@link AbstractCodec} decodes from. */
public class CodecBuffer {
}
