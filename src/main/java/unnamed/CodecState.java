package unnamed;

/** The state an {@link AbstractCodec} keeps between calls. */
public class CodecState {
}
