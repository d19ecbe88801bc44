/*
 * Defers an assignment until a debug context is accepted. The constructor captures a reference
 * component, a DebugItem value and a name, and accepts() passes them to DebugSession.setValue,
 * ignoring the context. The filter always accepts, and its toString description is decoded once in
 * the static initializer.
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that passes a value and its name to the debug
 * controller.
 */
class SetValueAction implements ContextFilter {

    SetValueAction(final DebugSession controller,
                   final Component locationRef,
                   final DebugItem value,
                   final String name) {
        this.controller = controller;
        this.locationRef = locationRef;
        this.value = value;
        this.name = name;
    }

    @Override
    public boolean accepts(DebugContext context) {
        // Fields go over in constructor order, minus the controller; setValue returns nothing here
        // to check.
        controller.setValue(locationRef, value, name);
        return true;
    }

    @Override
    public String toString() {return description;}

    final Component locationRef;
    final DebugItem value;
    final String name;
    final DebugSession controller;

    private static final String description;

    // Decodes the encoded string constant.
    static {
        // 48 is the key that decodeString combines with the constant for each index.
        description = decodeString(48, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        // Only input of exactly one char gets this extra XOR.
        if (cs.length == 1) cs[0] ^= 0x29;
        return cs;
    }

    /**
     * Input of any length works; e.g. a ten-char string uses cases 0 to 6 and then 0 to 2 again.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x19;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x5C;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x1C;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x4F;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x25;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x61;
                break;
            }
            default: cs[i] ^= h ^ 0x29;
            }
        return new String(cs).intern();
    }
}
