/*
 * Wraps one expression evaluation as a context filter: accepts() ignores the passed context, calls
 * DebugSession.evaluateExpression with the stored expression and notifier, and reports acceptance.
 * toString returns a description that the static initializer decodes once at class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that hands an expression and its notifier to the
 * debug controller.
 */
class ExpressionAction implements ContextFilter {

    ExpressionAction(final DebugSession controller,
                     final String expression,
                     final ItemVisitor notifier) {
        this.controller = controller;
        this.expression = expression;
        this.notifier = notifier;
    }

    @Override
    public boolean accepts(final DebugContext context) {
        // The notifier is only handed to the controller; this class never calls it itself.
        controller.evaluateExpression(expression, notifier);
        return true;
    }

    @Override
    public String toString() {return description;}

    final String expression;
    final ItemVisitor notifier;
    final DebugSession controller;
    private static final String description;

    // Decodes the encoded string constant.
    static {
        // 82 is the h that decodeString combines with every index's constant.
        description = decodeString(82, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        // Only a one-char input gets this extra XOR before the per-index pass.
        if (cs.length == 1) cs[0] ^= 0x24;
        return cs;
    }

    /**
     * Index i uses the constant for i % 7; e.g. i = 9 falls in case 2 and is XORed with h ^ 0x7C.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x16;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x5A;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x7C;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x79;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x0C;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x4B;
                break;
            }
            default: cs[i] ^= h ^ 0x24;
            }
        return new String(cs).intern();
    }
}
