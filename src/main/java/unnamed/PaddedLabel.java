package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

import solsavo.viewer.OnOffBorder;

class PaddedLabel extends JLabel {

    private static final  String[] textPatterns;
    final OnOffBorder onOffBorder;
    final NoteWindow noteWindow;
    final ScopeViewer viewer;

    PaddedLabel(NoteWindow noteWindow2, String text, ScopeViewer viewer2, OnOffBorder onOffBorder2) {
        super(text);
        noteWindow = noteWindow2;
        viewer = viewer2;
        onOffBorder = onOffBorder2;
    }

    @Override
    public Border getBorder() {
        var border = super.getBorder();
        if (border == null) {
            return null;
        }
        onOffBorder.setBorder(border);
        return onOffBorder;
    }

    @Override
    public String getText() {
        var text = super.getText();
        var length = text.length();
        var subLength = textPatterns[1].length();
        if (length >= subLength &&
                text.substring(0, textPatterns[3].length()).
                        equalsIgnoreCase(textPatterns[3])) {
            return text;
        }
        if (text.matches(textPatterns[0])) {
            return text;
        }
        if (text.matches(textPatterns[2])) {
            return text + " ";
        }
        if (text.matches(textPatterns[4])) {
            return " " + text;
        }
        return " " + text + " ";
    }

    @Override
    public boolean isOpaque() {
        return !NoteWindow.getFrame(noteWindow).isTransparent() || NoteWindow.getFrame(noteWindow).isOpaque();
    }

    private static char[] toKeyChars(String input) {
        char[] keyChars = input.toCharArray();
        if (keyChars.length == 1) {
            keyChars[0] = (char) ((char) keyChars[0] ^ 67);
        }
        return keyChars;
    }

    private static String xorDecode(int key, char[] encoded) {
        for (int i = 0, len = encoded.length; i < len; i++) {
            encoded[i] = (char) ((char) encoded[i] ^ (key ^ switch (i % 7) {
                case 0 -> 66;
                case 1 -> 10;
                case 2 -> 74;
                case 3 -> 3;
                case 4 -> 109;
                case 5 -> 121;
                default -> 67;
            }));
        }
        return new String(encoded).intern();
    }

    // Decodes the string table from two length-prefixed packed blocks.
    static {
        String[] decoded = new String[5];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int index = -1;
        outer:
        while (packedLength > 0) {
            int key = 101;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = xorDecode(key, toKeyChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(index);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0006';
                        index = -1;
                        break;
                }
                key = 63;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        textPatterns = decoded;
    }
}
