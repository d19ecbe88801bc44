/*
 * Fetches the controller's current result when a context is accepted and hands it straight to a
 * ResultListener. accepts() reads DebugSession.getResult, passes the value to resultReady
 * unchecked and returns true. The description returned by toString is decoded once when the class
 * loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that passes the debug controller's result text to a
 * listener.
 */
class ResultAction implements ContextFilter {

    ResultAction(final DebugSession controller,
                 final ResultListener notifier) {
        this.controller = controller;
        this.notifier = notifier;
    }

    @Override
    public boolean accepts(DebugContext context) {
        // The value is read when the filter runs, not when it is built, so the listener gets the
        // result current at that moment.
        String value = controller.getResult();
        // No null check is made: whatever getResult returns, null included, reaches the listener.
        notifier.resultReady(value);
        return true;
    }

    @Override
    public String toString() {return description;}

    final ResultListener notifier;
    final DebugSession controller;

    private static final String description;

    // Decodes the encoded string constant.
    static {
        // 99 is the base key; decodeChars alters a one-char input before decodeString runs.
        description = decodeString(99, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        if (cs.length == 1) cs[0] ^= 0x10;
        return cs;
    }

    /**
     * Seven constants cycle by i % 7; e.g. i = 9 uses case 2, an XOR with h ^ 0x4B.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x2A;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x2D;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x4B;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x3E;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x4E;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x54;
                break;
            }
            default: cs[i] ^= h ^ 0x10;
            }
        return new String(cs).intern();
    }
}
