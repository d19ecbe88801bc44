package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class SuccessStyle extends TokenStyle {
    private static StyleSet instance;
    private static final String[] strings;

    @Override
    public StyleSet getInstance() {
        if (instance == null) {
            instance = new JavaLexer();
        }
        return instance; }
    @Override
    public ParseHandler createPainter() { return new JavaLexer(); }
    @Override
    protected RenderContext createContext() { return ContextFactory.getInstance(); }
    @Override
    protected String convertTextPlain(PrefsModel prefs, char[] text, int col, String hint) { return null; }
    @Override
    protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return null; }
    @Override
    protected boolean isEnabled() { return true; }

    // Decodes the string table from two blocks, each with its own key;
    // each segment's length is stored in the character before it.
    static {
        String[] stringArray = new String[4];
        java.util.Arrays.fill(stringArray, "");
        int currentIndex = 0;
        String sourceData = "";
        int dataLength = sourceData.length();
        char segmentLength = 'K';
        int start = -1;
        int key = 40;
        boolean secondBlock = false;
        while (dataLength > 0) {
            start++;
            String segment = decode(key, toChars(sourceData.substring(start, start + segmentLength)));
            stringArray[currentIndex++] = segment;
            if ((start += segmentLength) < dataLength) {
                segmentLength = sourceData.charAt(start);
            } else if (!secondBlock) {
                sourceData = "";
                dataLength = sourceData.length();
                segmentLength = '\u0004';
                start = -1;
                key = 85;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = stringArray;
    }

    SuccessStyle() {
        super(null);
        this.name = strings[2];
        this.label = strings[3];
        this.description = strings[1];
        this.mnemonic = 'J';
        this.shortcut = 'J';
        this.color = new Color(110, 235, 110);
        this.alias = strings[0];
        this.level = 3;
        this.visible = true;
    }

    private static char[] toChars(String segment) {
        char[] characters = segment.toCharArray();
        if (characters.length == 1) {
            characters[0] ^= 'S';
        }
        return characters;
    }

    private static String decode(int key, char[] characters) {
        for (int index = 0; index < characters.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 83;
                    break;
            }
            characters[index] = (char) (characters[index] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
