/*
 * Evaluator node whose evaluate never returns normally. It throws EvaluationError wrapping the
 * result of context.error, built from a decoded prefix joined with the stored text and the given
 * environment. The context used is the one captured at construction, and the _ctx argument to
 * evaluate is ignored.
 */
package unnamed;

class FailingEvaluator implements NodeEvaluator {
    private String text;
    final EvaluationContext context;
    /**
     * Decoded once at class initialization with key 123 and placed directly before text in the
     * error message.
     */
    private static final String prefix = decodeString(123,
            decodeChars(""));

    FailingEvaluator(EvaluationContext _ctx, String text) {
        context = _ctx;
        this.text = text;
    }

    public EvaluationResult2 evaluate(EvalEnvironment<?> env, EvaluationContext _ctx) throws EvaluationError {
        // Since this always throws, callers never receive an EvaluationResult2 from this node.
        throw new EvaluationError(context.error(prefix + text, env, false));
    }

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            // A one-character input gets an extra XOR with 0x2b; longer inputs are returned
            // unchanged.
            buf[0] ^= 0x2b;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // The mask repeats every 7 positions. For example, at i=6 the default mask 43 applies, so
        // with key 123 the char is XORed with 123^43=80.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 90;
                    break;
                default:
                    mask = 43;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
