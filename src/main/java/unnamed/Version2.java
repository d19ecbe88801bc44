package unnamed;

import java.util.StringTokenizer;

public class Version2 {
    private String source;
    private int major, minor, patch, update, build;
    private Stage stage;

    private static final String[] labels;

    static {
        // Unpacks two encoded label tables; each chunk is preceded by its length.
        String[] strings = new String[15];
        java.util.Arrays.fill(strings, "");
        int stringOffset = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int seed = 48;
        boolean secondTable = false;
        int index = -1;
        while (packedLength > 0) {
            index++;
            strings[stringOffset++] = decodeString(seed,
                    toXorChars(packed.substring(index, index + chunkLength)));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001c';
            seed = 84;
            index = -1;
        }
        labels = strings;
    }

    //============================================================
    // Ctor

    public Version2(String versionStr)
            throws VersionFormatException {
        source = versionStr;
        StringTokenizer st = new StringTokenizer(source, labels[12]);
        int size = st.countTokens();
        try {
            if (size < 3) {
                throw new VersionFormatException(labels[8] + size + "");
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            major = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionFormatException(labels[11]);
        }
        try {
            minor = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionFormatException(labels[7]);
        }
        try {
            patch = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new VersionFormatException(labels[13]);
        }
        if (st.hasMoreTokens()) {
            String token = st.nextToken();
            try {
                try {
                    update = Integer.parseInt(token);
                    token = st.hasMoreTokens() ? st.nextToken() : labels[10];
                } catch (NumberFormatException e) {
                    throw unwrap(e);
                }
            } catch (NumberFormatException e) {
                // Not a number: the token names the stage.
            }
            String stageStr = token;

            String str1 = stageStr;
            int str1Hash = -1;
            switch (str1.hashCode()) {
            case 2609: {
                if (str1.equals(labels[6])) {
                    str1Hash = 2;
                }
                break;
            }
            case 2066960: {
                if (str1.equals(labels[1])) {
                    str1Hash = 1;
                }
                break;
            }
            case 63357246: {
                if (str1.equals(labels[5])) {
                    str1Hash = 0;
                }
                break;
            }
            case 67883350: {
                if (str1.equals(labels[3])) {
                    str1Hash = 3;
                }
                break;
            }
            }
            try {
                switch (str1Hash) {
                case 0: {
                    stage = Stage.ALPHA;
                    break;
                }
                case 1: {
                    stage = Stage.BETA;
                    break;
                }
                case 2: {
                    stage = Stage.RC;
                    break;
                }
                case 3: {
                    stage = Stage.FINAL;
                    break;
                }
                default: {
                    throw new VersionFormatException(
                            labels[0] + stageStr + labels[14]
                    );
                }
                }
            } catch (NumberFormatException e) {
                throw unwrap(e);
            }
            try {
                if (stage != Stage.FINAL && st.hasMoreTokens()) {
                    try {
                        build = Integer.parseInt(st.nextToken());
                    } catch (NumberFormatException e) {
                        throw new VersionFormatException(labels[9]);
                    }
                }
            } catch (NumberFormatException e) {
                throw unwrap(e);
            }
            try {
                if (st.hasMoreTokens()) {
                    throw new VersionFormatException(
                            labels[2] + st.nextToken() + labels[4]
                    );
                }
            } catch (NumberFormatException e) {
                throw unwrap(e);
            }
        } else {
            stage = Stage.FINAL;
        }
    }

    //============================================================
    // Core

    public boolean isOlderThan(Version2 other) {
        try {
            if (major < other.major) {
                return true;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (major > other.major) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (minor < other.minor) {
                return true;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (minor > other.minor) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (patch < other.patch) {
                return true;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (patch > other.patch) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (update < other.update) {
                return true;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (update > other.update) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        int ucmp = stage.compareTo(other.stage);
        try {
            if (ucmp < 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            if (ucmp > 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
        try {
            return build < other.build;
        } catch (NumberFormatException e) {
            throw unwrap(e);
        }
    }

    //============================================================
    // getters

    public Stage getStage() {
        return stage;
    }

    @Override
    public String toString() {
        return source;
    }

    // Returns the exception unchanged so it can be rethrown.
    private static NumberFormatException unwrap(NumberFormatException e) {
        return e;
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int offset = 0; offset < chars.length; offset++) {
            int key;
            switch (offset % 7) {
            case 0: {
                key = 4;
                break;
            }
            case 1: {
                key = 115;
                break;
            }
            case 2: {
                key = 18;
                break;
            }
            case 3: {
                key = 40;
                break;
            }
            case 4: {
                key = 80;
                break;
            }
            case 5: {
                key = 80;
                break;
            }
            default: {
                key = 45;
                break;
            }
            }
            chars[offset] = (char)(chars[offset] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
