package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class KeywordStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new JsTokenizer();
        }
        return instance; }
    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return TextHelper.convertText(prefs, text, col, hint); }

    // Decodes the string table; each segment's length is stored in the character before it.
    static {
        String[] stringArray = new String[2];
        java.util.Arrays.fill(stringArray, "");
        int currentIndex = 0;
        String sourceData = "";
        int dataLength = sourceData.length();
        char segmentLength = '\u0006';
        int start = -1;
        while (dataLength > 0) {
            start++;
            String segment = decode(46, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = sourceData.charAt(start);
        }
        strings = stringArray;
    }

    KeywordStyle() {
        super(null);
        this.name = strings[0];
        this.label = "";
        this.description = strings[1];
        this.mnemonic = 'y';
        this.shortcut = 'P';
        this.color = new Color(170, 140, 255);
        this.underlined = false;
        this.level = 6;
        this.visible = false;
        this.special = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= 'R';
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 82;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
