/*
 * Loads settings files the same way ProfileRegistry loads profiles: a static, lazily built list
 * from the classes directory plus a subfolder of the application root, created when missing. On
 * any reported change, reload refills the list, numbers duplicate base names, rebuilds the name
 * map from all entries and sorts. getSettingsFiles and findByName trigger the first reload
 * themselves.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsRegistry {

    private static List<SettingsFile> entries;
    private static File directory;
    private static Map<File, SettingsFile> userFiles = new HashMap<>();
    private static Map<File, SettingsFile> builtinFiles = new HashMap<>();
    private static Map<String, SettingsFile> byName = new HashMap<>();
    /**
     * Filled in place by the static block. reload uses slot 0 as the folder name and slots 2 and 1
     * around the path in the log message.
     */
    private static final String[] strings = new String[3];

    static {
        java.util.Arrays.fill(strings, "");
        String s1 = "";
        int j = s1.length();
        int chunkLength = 6;
        int k = -1;
        int i = 0;
        // Each pass transforms one chunk, then reads the next chunk's length from the character
        // just after it.
        while (j > 0) {
            k++;
            String s2 = s1.substring(k, k + chunkLength);
            char[] chars = decodeChars(s2);
            String s3 = decodeString(88, chars);
            strings[i++] = s3;
            if ((k += chunkLength) >= j)
                break;
            chunkLength = s1.charAt(k);
        }
    }

    // Collects the settings files from the class folder and from a folder under the root directory
    public static boolean reload() {
        boolean flag = false;

        // Get files from class folder
        if (entries == null) {
            entries = new ArrayList<>();
            // The classes directory is loaded only on this first call; later reloads skip it.
            flag = SettingsFile.loadDirectory(userFiles, ProjectDirs.getClassesDir(), false);
        }

        // Get files from the folder under the root directory
        File rootDir = AppDirectories.getRootDir();
        if (rootDir != null) {
            // Recomputed on each call when a root exists. With no root, directory keeps its last
            // value.
            directory = new File(rootDir, strings[0]);
            if (!directory.exists() && !directory.mkdir()) // Create if doesn't exist
                AppLog.error(strings[2] + directory.getAbsolutePath() + strings[1]);
        }
        // The |= keeps a change from either source, so one changed folder is enough to rebuild.
        flag |= SettingsFile.loadDirectory(builtinFiles, directory, true);

        // Rebuild and re-sort the collection
        if (flag) {
            entries.clear();
            entries.addAll(userFiles.values()); // class folder
            entries.addAll(builtinFiles.values()); // folder under the root directory

            // Number the entries that share a base name
            Map<String, Integer> map = new HashMap<>();
            for (SettingsFile f : entries) {
                // Three files with base name x get no number, then 2 and 3, in the HashMap's
                // iteration order.
                Integer num = map.get(f.getBaseName());
                if (num == null) {
                    num = 1;
                } else {
                    num = num + 1;
                    f.setDuplicateNumber(num);
                }
                map.put(f.getBaseName(), num);
            }

            // Cleared and refilled so removed files drop out. With equal names, the later entry
            // overwrites the earlier, so a root-folder file wins over a class-folder one.
            byName.clear();
            for(SettingsFile f : entries)
                byName.put(f.getName(), f);

            // Sorted last, so numbering and name mapping both use load order.
            entries.sort(SettingsFile.COMPARATOR);
        }
        return flag;
    }

    public static File getDirectory() {
        return directory;
    }

    public static List<SettingsFile> getSettingsFiles() {
        // Lazy first load, so callers need no explicit reload before reading.
        if (entries == null) reload();
        return Collections.unmodifiableList(entries);
    }

    public static SettingsFile findByName(String name) {
        if(entries == null) reload();
        return byName.get(name);
    }

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0xf;
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int k = 0; length > k; ++k) {
            // XORs each char with the key and a mask repeating every 7 positions; running it twice
            // restores the input.
            chars[k] ^= key ^ (k % 7 == 0 ? 32 : k % 7 == 1 ? 57 : k % 7 == 2 ? 83 : k % 7 == 3 ? 89 : k % 7 == 4 ? 51 : k % 7 == 5 ? 30 : 15);
        }
        return new String(chars).intern();
    }
}
