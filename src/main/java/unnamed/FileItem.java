package unnamed;

import java.io.File;

public class FileItem {
    private File file;
    private boolean hidden;
    private boolean readOnly;
    private final static String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0006';
        int position = -1;
        while (length > 0) {
            position++;
            decoded[count++] = xorDecode(78, toXorChars(data.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = data.charAt(position);
        }

        strings = decoded;
    }

    public FileItem(File file, boolean hidden, boolean readOnly) {
        this.file = file;
        this.hidden = hidden;
        this.readOnly = readOnly;
    }

    public File getFile() {
        return this.file;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        File parent = this.file.getParentFile();
        return (this.readOnly ? strings[0] : "") + (this.hidden ? strings[1] : "") + this.file.getName() + (parent == null ? "" : strings[2] + parent.getAbsolutePath() + "");
    }

    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 26);
        }

        return chars;
    }

    // XORs each character with the key and a position-dependent mask.
    private static String xorDecode(int key, char[] chars) {
        int[] masks = {61, 111, 99, 99, 109, 42, 26};
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
        }

        return new String(chars).intern();
    }
}
