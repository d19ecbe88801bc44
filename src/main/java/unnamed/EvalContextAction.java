/*
 * Defers an in-context evaluation until a debug context is accepted. The constructor captures the
 * call's name, arguments, display flag, result handler and reference component. accepts() forwards
 * them all to DebugSession.evaluateInContext, then hands the returned string to
 * DebugSession.deliverResult unless it equals labels[1]. The static initializer builds both labels
 * once per class load with the two private helpers, and toString reports labels[0].
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that evaluates a named call through the debug
 * controller and passes the result on to the result handler.
 */
class EvalContextAction implements ContextFilter {

    EvalContextAction(final DebugSession controller,
                      final String contextName,
                      final String[] args,
                      final boolean dontShowResult,
                      final ResultHandler resultHandler,
                      final Component locationRef) {
        this.controller = controller;
        this.contextName = contextName;
        this.args = args;
        this.dontShowResult = dontShowResult;
        this.resultHandler = resultHandler;
        this.locationRef = locationRef;
    }

    @Override
    public boolean accepts(final DebugContext context) {
        // Every captured field is passed through unchanged, and the context argument itself is
        // never read.
        final String result = controller.evaluateInContext(contextName, args,
                                                 dontShowResult,
                                                 resultHandler,
                                                 locationRef);
        // Calling equals on labels[1] keeps a null result from throwing here, so a null result is
        // delivered; only a result equal to labels[1] is held back.
        if (!labels[1].equals(result))
            DebugSession.deliverResult(resultHandler, result);
        // The filter accepts every context once the call has run.
        return true;
    }

    @Override
    public String toString() {return labels[0];}

    final String contextName;
    final String[] args;
    final boolean dontShowResult;
    final ResultHandler resultHandler;
    final Component locationRef;
    final DebugSession controller;

    private static final String[] labels;

    // Decodes the encoded string constants; each chunk's length precedes it.
    static {
        // pre holds length-prefixed chunks: h gives the length of the first chunk, and one char
        // before each later chunk gives its length.
        String pre = "";
        String[] cs = new String[2];
        java.util.Arrays.fill(cs, "");
        String s, ps;
        // i starts at -1 so that ++i lands on index 0; o is the next free slot in cs, which has
        // room for exactly two strings.
        int  i = -1, n, o = 0;
        char h = 18;
        n = pre.length();
        // When n is 0 the loop is skipped and every slot keeps the filler that Arrays.fill put
        // there.
        if (n > 0) do {
            ps = pre.substring(++i, h+i);
            s  = decodeString(67, decodeChars(ps));
            cs[o++] = s;
            // After i += h, i points at the next length char, which the following ++i steps past;
            // e.g. with h = 3 from i = -1, chars 0..2 form the chunk and char 3 holds the next
            // length.
            i += h;
            if (i < n)
                h = pre.charAt(i);
        } while (i < n);
        labels = cs;
    }

    /**
     * A one-char chunk gets this extra XOR on top of decodeString's pass; longer chunks are
     * returned untouched.
     */
    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        if (cs.length == 1) cs[0] ^= 9;
        return cs;
    }

    /**
     * XORs each char in place with h combined with a constant picked by i % 7, so the pattern
     * repeats every seven chars; e.g. i = 6 or 13 takes the default case. Interning makes equal
     * results share one instance.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x5A;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x1A;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x19;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x60;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x64;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x0D;
                break;
            }
            default: cs[i] ^= h ^ 9;
            }
        return new String(cs).intern();
    }
}
