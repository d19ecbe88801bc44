package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

class HighlightIconData implements GIconData {

    HighlightIconData(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getKey() {
        return labels[0];
    }

    @Override
    public String getText() {
        return labels[1];
    }

    @Override
    public Paint getBackgroundPaint(int width, int height, int zoom) {
        return null;
    }

    @Override
    public Paint getBorderPaint(int width, int height, int zoom) {
        return ThemeColors.getInstance().getPaint(Colors.HL_RED);
    }

    @Override
    public Paint getOutlinedBorderPaint(int width, int height, int zoom) {
        return null;
    }

    private final SettingsDialog2 dialog;

    private static final String[] labels;

    // Decodes the obfuscated string table.
    static {
        String[] array = new String[2];
        java.util.Arrays.fill(array, "");
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000e';
        int position = -1;
        while (encodedLength > 0) {
            position++;
            String decoded = decodeString(34, xorChars(encoded.substring(position, position + chunkLength)));
            array[index++] = decoded;
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        labels = array;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6b;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            ++index;
        }
        return new String(chars).intern();
    }
}
