/*
 * Turns a refresh request into a context filter. accepts() ignores the context, calls
 * DebugSession.refresh and returns true, so each call triggers one refresh. The toString
 * description is decoded once at class load.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that asks the debug controller to refresh.
 */
class RefreshAction implements ContextFilter {

    RefreshAction(final DebugSession controller) {
        this.controller = controller;
    }

    @Override
    public boolean accepts(DebugContext context) {
        // The filter keeps no state, so each accepted context triggers another refresh.
        controller.refresh();
        return true;
    }

    @Override
    public String toString() {return description;}

    final DebugSession controller;

    private static final String description;

    // Decodes the encoded string constant.
    static {
        // 121 is the key that decodeString combines with each index's constant.
        description = decodeString(121, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        // The extra XOR applies only to input of exactly one char.
        if (cs.length == 1) cs[0] ^= 0x1a;
        return cs;
    }

    /**
     * Index 0 uses 0x23 and index 6 the default 0x1A; the cycle restarts at index 7.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x23;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x0F;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x07;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x45;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x1F;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x76;
                break;
            }
            default: cs[i] ^= h ^ 0x1A;
            }
        return new String(cs).intern();
    }
}
