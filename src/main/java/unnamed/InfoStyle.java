package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class InfoStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new CppLanguage(null);
        }
        return instance; }
    @Override
    public String getLabelFor(PrefsModel prefs) { return prefs.isSet(65) ? this.label : null;
    }
    @Override
    public ParseHandler createPainter() { return new CppLanguage(null); }
    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return TextFormatter.convertText(prefs, text, col, charset, hint); }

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
            String segment = decode(29, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = sourceData.charAt(start);
        }
        strings = stringArray;
    }

    InfoStyle() {
        super(null);
        this.name = strings[2];
        this.bold = true;
        this.italic = true;
        this.label = strings[0];
        this.description = strings[1];
        this.mnemonic = 'O';
        this.shortcut = 'o';
        this.color = new Color(140, 140, 225);
        this.level = 3;
        this.visible = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= 'Z';
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 90;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
