/*
 * A top-level window whose title is built from a title and subtitle. It is registered with the
 * shared DesktopManager window listener and frame handler, and one keystroke is bound to a
 * ShortcutAction on it. The input-map and action-map keys come from a static table decoded when
 * the class loads.
 */
package unnamed;

import java.awt.FocusTraversalPolicy;

import javax.swing.JComponent;

public class ShortcutWindow extends ScreenFrame {
    public ShortcutWindow(String title, String subtitle, FocusTraversalPolicy focusPolicy,
                          FrameListener2 listener)
    {
        super(DesktopManager.buildTitle(title, subtitle),  listener, null);
        setFocusTraversalPolicy(focusPolicy);
        addWindowListener(DesktopManager.windowListener);
        DesktopManager.frameHandler.installRootPane(getRootPane());
        // The binding is active whenever focus is anywhere inside this window.
        var inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        var keyStroke = MiscUtils.keyStrokeFor(87);
        // The input map uses decoded entry 1 as its key, and the action map registers the
        // ShortcutAction under entry 0.
        inputMap.put(keyStroke, decodedStrings[1]);
        var actionMap = getRootPane().getActionMap();
        actionMap.put(decodedStrings[0], new ShortcutAction(this));
    }

    private static final String[] decodedStrings;

    static {
        // Both slots start as empty strings, so a slot that is never decoded reads as "" and not
        // as null.
        String[] decoded = new String[2];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 6;
        int offset = -1;

        // Chunks are read in sequence. The first length is 6, and each later length is the
        // character that follows the previous chunk, which the next pre-increment of offset skips.
        // Each chunk is decoded with seed 65.
        while(length > 0) {
            offset++;
            decoded[count++] = ShortcutWindow.decryptString(65,
                    ShortcutWindow.toMaskedChars(encoded.substring(offset, offset + chunkLength)));
            if((offset += chunkLength) >= length) {
                break;
            }

            chunkLength = encoded.charAt(offset);
        }

        decodedStrings = decoded;
    }

    /**
     * A chunk of a single character gets an extra XOR with 7 first.
     */
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] = ((char)(chars[0] ^ 7));
        }

        return chars;
    }

    /**
     * Each character is XORed with the seed combined with one of seven keys chosen by index mod 7,
     * and the result is interned.
     */
    private static String decryptString(int seed, char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 7) {
                case 0: {
                    key = 18;
                    break;
                }
                case 1: {
                    key = 66;
                    break;
                }
                case 2: {
                    key = 34;
                    break;
                }
                case 3: {
                    key = 27;
                    break;
                }
                case 4: {
                    key = 79;
                    break;
                }
                case 5: {
                    key = 14;
                    break;
                }
                default: {
                    key = 7;
                }
            }

            chars[index] = ((char)(chars[index] ^ (seed ^ key)));
        }

        return new String(chars).intern();
    }
}
