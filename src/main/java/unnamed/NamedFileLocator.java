package unnamed;

import java.io.File;

public class NamedFileLocator {
    private File directory;
    private String baseName;

    private NamedFileLocator(File directory, String baseName) {
        this.directory = directory;
        this.baseName = baseName;
    }

    public boolean accept(File file) {
        if (!this.acceptName(file.getName())) {
            return false;
        } else {
            return this.directory.equals(file.getParentFile());
        }
    }

    public boolean acceptName(String name) {
        if (this.baseName == null) {
            return true;
        } else {
            String stem;
            if (name.endsWith(strings[7])) {
                stem = name.substring(0, name.length() - strings[4].length());
            } else {
                if (!name.endsWith(strings[1])) {
                    return false;
                }

                stem = name.substring(0, name.length() - strings[2].length());
            }

            int dotIndex = stem.lastIndexOf(46);
            if (dotIndex < 0) {
                return stem.equals(this.baseName);
            } else {
                return stem.substring(0, dotIndex).equals(this.baseName);
            }
        }
    }

    public boolean equals(Object other) {
        if (!(other instanceof NamedFileLocator)) {
            return false;
        } else {
            NamedFileLocator locator = (NamedFileLocator)other;
            if (!this.directory.equals(locator.directory)) {
                return false;
            } else {
                return this.baseName == null ? locator.baseName == null : this.baseName.equals(locator.baseName);
            }
        }
    }

    public File getFile() {
        return new File(this.directory, this.getNameOrDefault() + strings[4]);
    }

    public String describe() {
        return this.baseName == null ? strings[9] + this.directory.getAbsolutePath() + "" : "" + this.baseName + strings[4] + strings[10] + this.baseName + strings[0] + strings[4] + strings[5] + this.baseName + strings[2] + strings[6] + this.baseName + strings[3] + strings[2] + strings[8] + this.directory.getAbsolutePath() + "";
    }

    public File getDirectory() {
        return this.directory;
    }

    public int hashCode() {
        return this.directory.hashCode() + (this.baseName == null ? 0 : this.baseName.hashCode() * 761);
    }

    private String getNameOrDefault() {
        return this.baseName != null ? this.baseName : Suffixes.getBaseName();
    }

    public String toString() {
        return this.directory + "" + this.baseName;
    }

    static File directoryOf(NamedFileLocator locator) {
        return locator.directory;
    }

    NamedFileLocator(File directory, String baseName, ConstructorMarker marker) {
        this(directory, baseName);
    }

    static String nameOf(NamedFileLocator locator) {
        return locator.getNameOrDefault();
    }

    // Builds the string table from two encoded blocks.
    static {
        String[] decoded = new String[11];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0002';
        int position = -1;
        outer: while (dataLength > 0) {
            int key = 72;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '=';
                        position = -1;
                        break;
                }
                key = 30;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static String[] strings;

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }

    // XORs each character with the key and a mask that repeats every seven characters.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 48;
                    break;
                case 5:
                    mask = 91;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
