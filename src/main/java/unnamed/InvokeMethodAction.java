/*
 * Defers a method invocation until a debug context is accepted. The constructor captures
 * everything DebugSession.invokeMethod needs: method data, generic parameters, argument strings,
 * target, dispatch and display flags, two names, the result handler and a reference component.
 * accepts() forwards them in that order and passes the returned string to
 * DebugSession.deliverResult unless it equals labels[0]. labels[1] is the toString text, and both
 * labels are built once at class load from length-prefixed chunks.
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that invokes a method through the debug controller and
 * passes the result on to the result handler.
 */
class InvokeMethodAction implements ContextFilter {

    InvokeMethodAction(final DebugSession controller,
                       final Member methodData,
                       final String[] genericParams,
                       final String[] argStrings,
                       final Object target,
                       final boolean nonVirtual,
                       final boolean dontShowResult,
                       final String workbenchName,
                       final String targetName,
                       final ResultHandler resultHandler,
                       final Component locationRef) {
        this.controller = controller;
        this.methodData = methodData;
        this.genericParams = genericParams;
        this.argStrings = argStrings;
        this.target = target;
        this.nonVirtual = nonVirtual;
        this.dontShowResult = dontShowResult;
        this.workbenchName = workbenchName;
        this.targetName = targetName;
        this.resultHandler = resultHandler;
        this.locationRef = locationRef;
    }

    @Override
    public boolean accepts(final DebugContext context) {
        // Argument order must match invokeMethod exactly; several neighbours share a type (String
        // arrays, booleans, Strings), so a swap would still compile.
        final String result = controller.invokeMethod(methodData,
                                                  genericParams, argStrings,
                                                  target, nonVirtual,
                                                  dontShowResult, workbenchName,
                                                  targetName, resultHandler,
                                                  locationRef);
        // Calling equals on labels[0] lets a null result go to deliverResult instead of throwing
        // here; only a result equal to labels[0] is held back.
        if (!labels[0].equals(result))
            DebugSession.deliverResult(resultHandler, result);
        return true;
    }

    @Override
    public String toString() {return labels[1];}

    final Member methodData;
    final String[] genericParams;
    final String[] argStrings;
    final Object target;
    /**
     * nonVirtual and dontShowResult are only forwarded; this class never reads either one.
     */
    final boolean nonVirtual;
    final boolean dontShowResult;
    final String workbenchName;
    final String targetName;
    final ResultHandler resultHandler;
    final Component locationRef;
    final DebugSession controller;

    private static final String[] labels;

    // Decodes the encoded string constants; each chunk's length precedes it.
    static {
        // Same chunk layout as the other label tables: h gives the first chunk's length, and the
        // char before each later chunk gives its length.
        String pre = "";
        String[] cs = new String[2];
        java.util.Arrays.fill(cs, "");
        String s, ps;
        int  i = -1, n, o = 0;
        // First chunk length 4: chars 0..3 decode into labels[0], and char 4 gives the length of
        // the chunk for labels[1].
        char h = 4;
        n = pre.length();
        if (n > 0) do {
            ps = pre.substring(++i, h+i);
            s  = decodeString(54, decodeChars(ps));
            // o is not bounds-checked, so more than two chunks would throw
            // ArrayIndexOutOfBoundsException.
            cs[o++] = s;
            i += h;
            if (i < n)
                h = pre.charAt(i);
        } while (i < n);
        labels = cs;
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        // Only a one-char chunk gets this extra XOR; longer ones pass through unchanged.
        if (cs.length == 1) cs[0] ^= 0x14;
        return cs;
    }

    /**
     * Each char is XORed with h ^ K, where K is picked by i % 7 from seven constants. XOR undoes
     * itself, so running the same pass twice gives back the input.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x4F;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x0C;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x7A;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x5A;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 101;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 123;
                break;
            }
            default: cs[i] ^= h ^ 0x14;
            }
        return new String(cs).intern();
    }
}
