/*
 * Resolves to the name of the expander's settings object. When no settings are attached, it
 * records a message in the build state and yields null. That null check runs before render is
 * looked at, so render mode can also record the message, though it always returns null.
 */
package unnamed;

final class RequiredSettingsField extends BasePathRule {

    /**
     * Computed once at class load through toChars and then decode.
     */
    private static final String message = decode(56, toChars(""));

    RequiredSettingsField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        if (env.settings == null) {
            BuildState.setMessage(state, message);
            return null;
        }
        // With settings present, only render decides between null and the name.
        return render ? null : env.settings.getName();
    }

    private static char[] toChars(String packed) {
        char[] chars = packed.toCharArray();
        if (chars.length == 1) {
            // Only a chunk of exactly one char gets this XOR.
            chars[0] ^= 0x1f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends on index % 7, and each char is XORed with key ^ mask.
            switch (index % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 62;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
