package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class CommentStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new VhdlLanguage();
        }
        return instance; }
    @Override
    public ParseHandler createPainter() { return new VhdlLanguage();
    }

    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) {
        return TextConverter.convertText(prefs, text, col, hint);
    }

    // Decodes the string table; each segment's length is stored in the character before it.
    static {
        String[] stringArray = new String[3];
        java.util.Arrays.fill(stringArray, "");
        int currentIndex = 0;
        String sourceData = "";
        int dataLength = sourceData.length();
        char segmentLength = '\u0002';
        int start = -1;
        while (dataLength > 0) {
            start++;
            String segment = decode(101, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = sourceData.charAt(start);
        }
        strings = stringArray;
    }

    CommentStyle() {
        super(null);
        this.name = strings[2];
        this.label = strings[0];
        this.description = strings[1];
        this.mnemonic = 'V';
        this.shortcut = 'V';
        this.color = new Color(202, 202, 202);
        this.underlined = true;
        this.level = 3;
        this.visible = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= '\n';
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 10;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
