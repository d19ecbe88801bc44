/*
 * Defers a command invocation until a debug context is accepted. The constructor stores the
 * command, class name, reference component and flags, and accepts() passes them unchanged to
 * DebugSession.invokeCommand, ignoring the given context. No result comes back, and the filter
 * always reports acceptance. Its toString text is decoded once at class load by the static
 * initializer through decodeChars and decodeString.
 */
package unnamed;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * Context filter that runs a command through the debug controller.
 */
class InvokeCommandAction implements ContextFilter {

    InvokeCommandAction(final DebugSession controller,
                        final String command,
                        final String className,
                        final Component locationRef,
                        final int flags) {
        this.controller = controller;
        this.command = command;
        this.className = className;
        this.locationRef = locationRef;
        // flags is stored as given; this class never tests its bits, and only the controller reads
        // them.
        this.flags = flags;
    }

    @Override
    public boolean accepts(final DebugContext context) {
        // Nothing is returned or delivered here, unlike the actions that forward a result string
        // to a handler.
        controller.invokeCommand(command, className, locationRef, flags);
        return true;
    }

    @Override
    public String toString() {return description;}

    final String command;
    final String className;
    final Component locationRef;
    final int flags;
    final DebugSession controller;
    private static final String description;

    // Decodes the encoded string constant.
    static {
        // 127 is the key that decodeString XORs into every char, together with the constant for
        // that index.
        description = decodeString(127, decodeChars(""));
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        if (cs.length == 1) cs[0] ^= 0x61;
        return cs;
    }

    /**
     * The constant follows i % 7; e.g. i = 8 gives case 1, so that char is XORed with h ^ 0x11.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x4D;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x11;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x45;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x41;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x71;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x7C;
                break;
            }
            default: cs[i] ^= h ^ 0x61;
            }
        return new String(cs).intern();
    }
}
