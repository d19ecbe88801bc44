package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ErrorStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new ObjcLanguage(null);
        }
        return instance; }
    @Override
    public ParseHandler createPainter() { return new ObjcLanguage(null); }
    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return StyleEscaper.convertText(prefs, text, col, charset, hint); }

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
            String segment = decode(92, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = sourceData.charAt(start);
        }
        strings = stringArray;
    }

    ErrorStyle() {
        super(null);
        this.name = strings[1];
        this.bold = true;
        this.italic = true;
        this.label = strings[2];
        this.description = strings[0];
        this.mnemonic = '+';
        this.shortcut = 'C';
        this.color = new Color(225, 90, 90);
        this.level = 3;
        this.visible = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= '\u0019';
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 25;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
