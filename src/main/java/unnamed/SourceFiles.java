package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SourceFiles extends Suffixes
{
    private static final String[] strings4;
    static
    {
        /*
         * Decodes the string table of this class.
         */
        String[] table = new String[7];
        java.util.Arrays.fill(table, "");
        int index = 0;
        String text = "";
        int end = "".length();
        char offset = '\u0012';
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
                String value = decryptKey(key, decodeKey(temp));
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
                key = 112;
                start++;
                temp = text.substring(start, start + offset);
                part = 0;
            }
        }
        strings4 = table;
    }

    private static Comparator<File> fileOrder =
            (f1,
                    f2) ->
            {
                File file1 = f1.getParentFile();
                File file2 = f2.getParentFile();
                if ((file1 == null) != (file2 == null))
                    return (file1 == null ? -1 : 1);

                if (file1 != null) // both non-null here
                {
                    int result = file1.compareTo(file2);
                    if (result != 0)
                        return result;
                }
                String text1 = f1.getName();
                String text2 = f2.getName();
                if (text1.endsWith(strings4[1]))
                {
                    text1 = text1.substring(0, text1.length() - strings4[1].length());
                }
                else if (text1.endsWith(strings4[5]))
                {
                    text1 = text1.substring(0, text1.length() - strings4[3].length());
                }
                if (text2.endsWith(strings4[1]))
                {
                    text2 = text2.substring(0, text2.length() - strings4[1].length());
                }
                else if (text2.endsWith(strings4[3]))
                {
                    text2 = text2.substring(0, text2.length() - strings4[3].length());
                }
                int diff = (text1.compareTo(text2));
                if (diff != 0)
                    return diff;
                return f1.compareTo(f2);
            };

    /**
     * Returns <code>true</code> if <code>f</code> is acceptable by any of the
     * given <code>locators</code>.
     * @param f the file to check
     * @param locators the set of locators to test
     * @return whether the file can be accepted
     */
    public static boolean matchesAny(List<NamedFileLocator> locators, File f)
    {
        for (NamedFileLocator locator : locators)
        {
            if (locator.accept(f))
                return true;
        }
        return false;
    }

    /**
     * Returns a text representation of a list of sources.
     * <p>
     * @param locators the list of sources to describe
     * @return the text representation of the sources.
     */
    public static String joinSources(List<NamedFileLocator> locators)
    {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        if (locators.size() > 1)
        {
            b.append(strings4[4]);
        }
        for (NamedFileLocator p : locators)
        {
            if (!first)
            {
                b.append(strings4[6]);
            }
            b.append(p.describe());
            first = false;
        }
        return b.toString();
    }

    /**
     * Locates all the files matching the given specifiers.
     * <p>
     * @param locators the list of the specifiers
     * @return all the files matching at least one input file specifier
     */
    public static List<File> listMatchingFiles(List<NamedFileLocator> locators)
    {
        List<File> results = new ArrayList<File>();
        Set<File> set = new HashSet<File>();
        for (NamedFileLocator locator : locators)
        {
            File[] files = NamedFileLocator.directoryOf(locator).listFiles();
            if (files == null)
                continue;
            Arrays.sort(files, fileOrder);
            for (File f : files)
            {
                if (locator.acceptName(f.getName()))
                {
                    if (!set.contains(f))
                    {
                        results.add(f);
                        set.add(f);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Answers a list of file locators for the given locations.
     * <p>
     * @param f0 a directory that is included unless it is <code>null</code>
     * @param f1 a directory that is included unless it is <code>null</code>
     * @param t1 the name used with f1
     * @param f2 a file path whose parent directory is included unless it is
     *        <code>null</code>
     * @return the list of file locators
     */
    public static List<NamedFileLocator> sourcesFor(File f0,
            File f1,
            String t1,
            String f2)
    {
        List<NamedFileLocator> locators = new ArrayList<NamedFileLocator>();
        if (f0 != null)
        {
            locators.add(new NamedFileLocator(f0, null, null));
        }
        if (f1 != null)
        {
            locators.add(new NamedFileLocator(f1, t1, null));
        }
        if (f2 != null && !f2.endsWith(File.separator + strings4[2]))
        {
            File source = new File(f2);
            File parent = source.getParentFile();
            if (parent != null)
            {
                String name = baseName(source);
                locators.add(new NamedFileLocator(parent, name, null));
            }
        }

        return locators;
    }

    public static String prefixedBase(File source, String prefix)
    {
        if (prefix.length() == 0)
            return baseName(source);
        prefix = prefix.replace('.', '-');
        String text = baseName(source);
        text = text.replace('.', '-');
        return prefix + "" + text;
    }

    public static List<NamedFileLocator> sourcesWithParent(File f1,
            File f2,
            File source,
            String head)
    {
        List<NamedFileLocator> locators = new ArrayList<NamedFileLocator>();
        String text = prefixedBase(source, head);
        if (f1 != null)
        {
            NamedFileLocator locator = new NamedFileLocator(f1, text, null);
            locators.add(locator);
        }
        NamedFileLocator locator1 = new NamedFileLocator(f2, text, null);
        locators.add(locator1);

        File parent = source.getParentFile();
        if (parent != null && !parent.equals(f1))
        {
            text = baseName(source);
            NamedFileLocator p0 = new NamedFileLocator(parent, text, null);
            locators.add(p0);
        }
        return locators;
    }

    public static File nextFreeFile(NamedFileLocator out)
    {
        File file = out.getFile();
        String name = NamedFileLocator.nameOf(out);
        int i = 2;
        while (file.exists())
        {
            file = new File(NamedFileLocator.directoryOf(out), name + "" + i + strings4[0]);
            i++;
        }
        return file;
    }

    private static String baseName(File file)
    {
        String name = file.getName();
        final int pos = name.lastIndexOf('.');
        if (pos >= 0)
            return name.substring(0, pos);
        return name;
    }

    // === String Encryption Code =====================================

    private static char[] decodeKey(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 'C';
            return chars;
        }
        return chars;
    }

    private static String decryptKey(int key, char[] chars)
    {
        int i, n;
        for (i = 0, n = chars.length; i < n; i++)
        {
            switch (i % 7)
            {
                case 0:
                {
                    chars[i] ^= key ^ '\u000f';
                }
                    break;
                case 1:
                {
                    chars[i] ^= key ^ 'n';
                }
                    break;
                case 2:
                {
                    chars[i] ^= key ^ ' ';
                }
                    break;
                case 3:
                {
                    chars[i] ^= key ^ '+';
                }
                    break;
                case 4:
                {
                    chars[i] ^= key ^ '%';
                }
                    break;
                case 5:
                {
                    chars[i] ^= key ^ '\u0013';
                }
                    break;
                default:
                {
                    chars[i] ^= key ^ 'C';
                }
            }

        }

        return new String(chars).intern();
    }

    /** @return the name of the class of a source file in the package (none for null or "") */
    public static String getClassName(File source, String packageName)
    {
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0)
            name = name.substring(0, dot);
        return packageName == null || packageName.isEmpty() ? name : packageName + "." + name;
    }
}
