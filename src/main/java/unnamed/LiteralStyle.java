package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class LiteralStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance; }
    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return strings[1]; }

    // Decodes the string table; each segment's length is stored in the character before it.
    static {
        String[] stringArray = new String[3];
        java.util.Arrays.fill(stringArray, "");
        int currentIndex = 0;
        String sourceData = "";
        int dataLength = sourceData.length();
        char segmentLength = '\u0003';
        int start = -1;
        while (dataLength > 0) {
            start++;
            String segment = decode(84, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = sourceData.charAt(start);
        }
        strings = stringArray;
    }

    LiteralStyle() {
        super(null);
        this.name = strings[0];
        this.label = null;
        this.description = strings[2];
        this.mnemonic = 'X';
        this.shortcut = 'X';
        this.color = new Color(160, 130, 255);
        this.underlined = false;
        this.level = 3;
        this.visible = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= 1;
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 1;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
