package unnamed;

/**
 * Helpers for recognizing and stripping file suffixes.
 */
public class Suffixes
{
    private static ConfigEntry config;

    private static final String[] strings;
    static
    {
        /*
         * Decodes the string table of this class.
         */
        String[] table = new String[8];
        java.util.Arrays.fill(table, "");
        int index = 0;
        String text = "";
        int end = "".length();
        char offset = '\u0006';
        int start = -1;
        outer:
        while (end > 0)
        {
            int key = 30;
            start++;
            String temp = text.substring(start, start + offset);
            int part = -1;
            while (true)
            {
                String value = decrypt(key, decodeChars(temp));
                switch (part)
                {
                    case 0:
                    {
                        table[index++] = value;
                        if ((start += offset) < end)
                        {
                            offset = text.charAt(start);
                            break;
                        }
                        break outer;
                    }
                    default:
                    {
                        table[index++] = value;
                        if ((start += offset) < end)
                        {
                            offset = text.charAt(start);
                            continue outer;
                        }
                        text = "";
                        end = "".length();
                        offset = '\u0012';
                        start = -1;
                        break;
                    }
                }
                key = 62;
                start++;
                temp = text.substring(start, start + offset);
                part = 0;
            }
        }
        strings = table;
    }

    /**
     * The primary suffix.
     */
    protected static final String primarySuffix = strings[6];

    /**
     * The secondary suffix.
     */
    protected static final String secondarySuffix = strings[2];

    /**
     * Tries to remove a known suffix from the given file name.
     * <p>
     * @param text the file name to process
     * @return the file name without the first suffix found, or <tt>null</tt>
     */
    public static String stripSuffix(String text)
    {
        if (StringUtils.endsWithIgnoreCase(text, strings[6]))
            return text.substring(0, text.length() - strings[6].length());
        if (StringUtils.endsWithIgnoreCase(text, strings[2]))
            return text.substring(0, text.length() - strings[2].length());
        return null;
    }

    public static String getBaseName()
    {
        return strings[0];
    }

    /**
     * Returns the primary suffix.
     */
    public static String getPrimarySuffix()
    {
        return strings[6];
    }

    public static String getExtension()
    {
        return strings[7];
    }

    public static ConfigEntry getConfig()
    {
        if (config != null)
            return config;
        config = new ConfigEntry(strings[5], strings[4]);
        return config;
    }

    /**
     * Tells whether the name ends in the primary or the secondary suffix (an unknown, empty, suffix
     * matches no name).
     */
    public static boolean isCanvasFile(String name)
    {
        return !primarySuffix.isEmpty() && StringUtils.endsWithIgnoreCase(name, primarySuffix)
                || !secondarySuffix.isEmpty() && StringUtils.endsWithIgnoreCase(name, secondarySuffix);
    }

    public static boolean hasSuffix(String path)
    {
        return StringUtils.endsWithIgnoreCase(path, strings[1])
                || StringUtils.endsWithIgnoreCase(path, strings[3]);
    }

    // === String Encryption Code =====================================

    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 'r';
            return chars;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars)
    {
        int i, n;
        for (i = 0, n = chars.length; i < n; i++)
        {
            switch (i % 7)
            {
                case 0:
                {
                    chars[i] ^= key ^ '\f';
                }
                    break;
                case 1:
                {
                    chars[i] ^= key ^ '&';
                }
                    break;
                case 2:
                {
                    chars[i] ^= key ^ '^';
                }
                    break;
                case 3:
                {
                    chars[i] ^= key ^ '+';
                }
                    break;
                case 4:
                {
                    chars[i] ^= key ^ '{';
                }
                    break;
                case 5:
                {
                    chars[i] ^= key ^ 'R';
                }
                    break;
                default:
                {
                    chars[i] ^= key ^ 'r';
                }
            }

        }

        return new String(chars).intern();
    }
}
