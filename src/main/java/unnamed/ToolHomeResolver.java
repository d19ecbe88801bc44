/*
 * Path rule resolving to the tool home from Settings.getHome(). An empty home records a fixed
 * error message on the build state and yields null; otherwise the home is returned unless there is
 * no context. The message is decoded once at class load.
 */
package unnamed;

final class ToolHomeResolver extends BasePathRule {
    /**
     * Set once in the static block below with seed 95.
     */
    private static final String errorMessage;
    static {
        String string0 = decodeString(95,
            toXorChars("")
        );
        errorMessage = string0;
    }
    ToolHomeResolver(String name) {
        super(name);
    }
    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander)
    {
        // Must not return null, since length() is called on it directly.
        String toolHome = Settings.getHome();
        // Checked before noContext, so an empty home is reported as an error even when no context
        // is given.
        if (toolHome.length() == 0) {
            BuildState.setError(state, errorMessage);
            return null;
        }
        return noContext ? null : toolHome;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // Single-character inputs are XORed with 0xa before decoding.
            chars[0] ^= 0xa;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            int key;
            switch (offset % 7) {
            case 0: {
                key = 71;
                break;
            }
            case 1: {
                key = 30;
                break;
            }
            case 2: {
                key = 101;
                break;
            }
            case 3: {
                key = 62;
                break;
            }
            case 4: {
                key = 85;
                break;
            }
            case 5: {
                key = 3;
                break;
            }
            default: {
                key = 10;
                break;
            }
            }
            // Key cycles by offset mod 7; e.g. offset 3 gives key 62, mask 95 ^ 62 = 97.
            chars[offset] = (char)(chars[offset] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
