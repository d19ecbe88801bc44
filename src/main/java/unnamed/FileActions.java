/*
 * Takes a user-chosen set of files and, after confirmation, either deletes each one with
 * File.delete or hands their paths to a native handler or to a method found by reflection. It
 * first asks about hidden files. It then builds a summary message and gathers open editor tabs,
 * owning projects, project directories and extra files from SourceFile.collectClassFiles, and uses
 * these to pick the dialog options. The returned ActionChoice decides which listener callbacks
 * fire, whether the collected extra files are included and whether tabs are marked unmodified. Any
 * selected file that still exists afterwards is counted by kind and reported in one warning. The
 * static initializer fills the string table and resolves both reflective methods before any call.
 */
package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nativ.NativeFiles;

public class FileActions {
    /**
     * A Desktop method taking a File, found by reflection only on Java 9+ when the native handler
     * is unavailable and Desktop reports the action as supported; otherwise null.
     */
    private static Method openMode;
    /**
     * A method taking a File on a class looked up by name, set only on Mac when openMode is null
     * and kept only if MiscUtils.isAccessible accepts it; it is invoked with a null target.
     */
    private static Method fallbackOpener;

    /**
     * The array itself must not be null, and neither may its elements, since isHidden and getName
     * are called on every one; an empty array returns before any dialog is shown.
     */
    public static void openFiles(File[] files, Component component, Window window, FileActionListener2 listener) {
        if (files.length == 0) {
            return;
        }

        if (!confirmHiddenFiles(files, component)) {
            return;
        }

        // When any handler exists, every existing file is handed off instead of deleted here, and
        // success is judged afterwards only by whether the file still exists.
        boolean useDesktop = openMode != null || Platform.isJava5Plus() && NativeFiles.isSupported() || fallbackOpener != null;

        String message;
        // The prefix differs by mode; the rest of the message depends on the count and on whether
        // files and directories are mixed.
        String prefix = useDesktop ? strings[2] : strings[26];

        if (files.length == 1) {
            if (files[0].isDirectory())
                message = prefix + strings[5] + files[0].getAbsolutePath() + strings[10];
            else
                message = prefix + strings[35] + files[0].getAbsolutePath() + strings[32];
        } else {
            // These two flags choose one of three wordings; for example, two directories and one
            // file give the mixed wording with the count 3.
            boolean haveFiles = false;
            boolean haveDirectories = false;

            for (File file : files) {
                if (file.isDirectory()) {
                    haveDirectories = true;
                } else {
                    haveFiles = true;
                }
            }

            if (haveFiles && haveDirectories) {
                message = prefix + strings[15] + files.length + strings[6];
            } else if (haveDirectories) {
                message = prefix + strings[39] + files.length + strings[37];
            } else {
                message = prefix + strings[39] + files.length + strings[12];
            }
        }

        Map<File,EditorTab> editorFiles = new HashMap<>();
        Map<File,List<SourceFile>> projectFiles = new HashMap<>();
        Map<File,SourceFile> projectDirs = new HashMap<>();
        Set<File> classFiles = new HashSet<>();

        // Each file is checked against four lookups independently, so one file can end up in
        // several of the maps.
        for (File file : files) {
            EditorTab tab = EditorTab.find(file);
            if (tab != null) {
                editorFiles.put(file, tab);
            }

            List<SourceFile> projects = SourceFile.sourcesOf(file);
            // An empty list becomes null, so the file stays out of projectFiles and
            // collectClassFiles below runs once with a null project instead of zero times.
            if (projects.size() == 0) {
                projects = null;
            }

            if (projects != null) {
                projectFiles.put(file, projects);
            }

            SourceFile project = SourceFile.forFile(file);
            if (project != null) {
                projectDirs.put(file, project);
            }

            // For matching names, the extra files are collected once per owning project into one
            // set, so duplicates found through different projects collapse.
            if (StringUtils.endsWithIgnoreCase(file.getName(), strings[43])) {
                Set<File> classes = new HashSet<>();
                if (projects != null) {
                    for (SourceFile project1 : projects) {
                        SourceFile.collectClassFiles(file, false, false, classes, new Object[2], project1);
                    }
                } else {
                    SourceFile.collectClassFiles(file, false, false, classes, new Object[2], null);
                }
                if (classes.size() > 0) {
                    classFiles.addAll(classes);
                }
            }
        }

        EnumSet<DialogOption> options = EnumSet.noneOf(DialogOption.class);

        if (files.length > 1) {
            options.add(DialogOption.MULTIPLE);
        }

        if (editorFiles.size() > 0) {
            options.add(DialogOption.OPEN);
        }

        if (projectFiles.size() > 0) {
            options.add(DialogOption.IN_PROJECTS);
        }

        if (projectDirs.size() > 0) {
            options.add(DialogOption.IS_PROJECT);
        }

        if (classFiles.size() > 0) {
            options.add(DialogOption.HAS_CLASSES);
        }

        // A null result means the dialog was dismissed; at that point nothing has been deleted and
        // no listener has been called.
        ActionChoice choice = OptionDialogs.showOptionsDialog(message, options, component);
        if (choice == null) {
            return;
        }

        int hiddenFiles = 0;
        int regularDirCount = 0;
        int regularFileCount = 0;
        int readOnlyCount = 0;
        int specialCount = 0;

        if (choice.notifyProjectFiles()) {
            // Inverts file→projects into project→files so the listener gets one call per project;
            // for example, a in P1 and P2 plus b in P1 gives P1→[a,b] and P2→[a]. The order
            // follows the HashMap and is not defined.
            Map<SourceFile,List<File>> sources = new HashMap<>();
            for (Map.Entry<File,List<SourceFile>> e : projectFiles.entrySet()) {
                for (SourceFile f : e.getValue()) {
                    List<File> fileList = sources.get(f);
                    if (fileList == null) {
                        fileList = new ArrayList<>();
                        sources.put(f, fileList);
                    }
                    fileList.add(e.getKey());
                }
            }
            for (Map.Entry<SourceFile,List<File>> e : sources.entrySet()) {
                listener.notifyProjectFiles(e.getKey(), e.getValue());
            }
        }

        // Called once per map entry, so a project returned for two selected files is reported
        // twice; all notifications happen before anything is deleted.
        if (choice.notifyProjects()) {
            for (SourceFile projectPath : projectDirs.values()) {
                listener.notifyProject(projectPath);
            }
        }

        // true where a file could not be removed
        boolean[] failed = new boolean[files.length];

        // paths exists only in hand-off mode; files that don't exist are skipped in both modes, so
        // their failed flag stays false at this point.
        List<File> paths = useDesktop ? new ArrayList<>() : null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (!file.exists()) {
                continue;
            }
            if (!useDesktop) {
                failed[i] = !file.delete();
            } else {
                paths.add(file);
            }
        }

        // A collected extra file that survives deletion is only logged; it never enters failed or
        // the warning counts.
        if (choice.deleteClasses()) {
            for (File file : classFiles) {
                if (!useDesktop) {
                    if (!file.delete() && file.exists()) {
                        AppLog.print(strings[49] + file.getAbsolutePath() + strings[13]);
                    }
                } else {
                    paths.add(file);
                }
            }
        }

        if (useDesktop) {
            // The native handler gets all absolute paths in one call, with the window as owner;
            // the other two handlers are invoked once per file.
            if (Platform.isJava5Plus() && NativeFiles.isSupported()) {
                List<String> pathStrings = new ArrayList<>(paths.size());
                for (File copy : paths) {
                    pathStrings.add(copy.getAbsolutePath());
                }
                NativeFiles.handleFiles(pathStrings, window);
            } else if (openMode != null) {
                for (File copy : paths) {
                    Reflect.invoke(openMode, Desktop.getDesktop(), null, copy);
                }
            } else if (fallbackOpener != null) {
                for (File copy : paths) {
                    Reflect.invoke(fallbackOpener, null, null, copy);
                }
            }
            // The hand-off gives no result, so these flags are overwritten: a file counts as
            // failed exactly when it still exists.
            for (int i = 0; i < files.length; i++) {
                failed[i] = files[i] != null && files[i].exists();
            }
        }

        String singleFilePath = null;

        // Each failed file falls into exactly one bucket, checked in order: hidden; read-only;
        // non-empty directory; plain file or empty directory (both count as regular files);
        // otherwise special, meaning neither file nor directory.
        for (int i = 0; i < files.length; i++) {
            if (!failed[i]) {
                continue;
            }
            File file = files[i];
            if (file == null) {
                continue;
            }
            // Holds the first failed path, which the message uses only when total is 1.
            if (singleFilePath == null) {
                singleFilePath = file.getAbsolutePath();
            }

            // Tabs of files that survive are dropped, so closeEditors only clears the modified
            // flag of tabs whose files are gone.
            editorFiles.remove(file);

            if (FileTypes.isHiddenFile(file)) {
                hiddenFiles++;
            } else if (file.isFile() || file.isDirectory()) {
                if (!file.canWrite()) {
                    readOnlyCount++;
                } else if (!file.isDirectory()) {
                    regularFileCount++;
                } else {
                    String[] list = file.list();
                    if (list != null && list.length > 0) {
                        regularDirCount++;
                    } else {
                        regularFileCount++;
                    }
                }
            } else {
                specialCount++;
            }
        }

        if (choice.closeEditors()) {
            for (EditorTab tab : editorFiles.values()) {
                tab.setModified(false);
            }
        }

        // total equals the number of failed non-null files.
        int total = hiddenFiles + regularDirCount + regularFileCount + readOnlyCount + specialCount;
        if (total > 0) {
            StringBuilder messageBuilder = new StringBuilder();

            // Several failures start with a general header and each bucket adds its own line; a
            // single failure names its path and then adds only that bucket's singular text.
            if (total > 1) {
                messageBuilder.append(strings[1]);
            } else {
                messageBuilder.append("").append(singleFilePath).append(strings[40]);
            }

            // Each bucket follows the same pattern: a count above 1 appends a separator, the count
            // and a plural text, while a count of exactly 1 picks one of two singular texts
            // depending on whether other failures exist.
            if (hiddenFiles > 1) {
                messageBuilder.append("\n");
                messageBuilder.append(hiddenFiles);
                messageBuilder.append(strings[9]);
            } else if (hiddenFiles == 1) {
                if (total > 1) {
                    messageBuilder.append(strings[25]);
                } else {
                    messageBuilder.append(strings[18]);
                }
            }

            if (specialCount > 1) {
                messageBuilder.append("\n");
                messageBuilder.append(specialCount);
                messageBuilder.append(strings[30]);
            } else if (specialCount == 1) {
                if (total > 1) {
                    messageBuilder.append(strings[41]);
                } else {
                    messageBuilder.append(strings[27]);
                }
            }

            // This bucket's plural form opens with strings[45] instead of a newline.
            if (regularDirCount > 1) {
                messageBuilder.append(strings[45]);
                messageBuilder.append(regularDirCount);
                messageBuilder.append(strings[11]);
            } else if (regularDirCount == 1) {
                if (total > 1) {
                    messageBuilder.append(strings[21]);
                } else {
                    messageBuilder.append(strings[28]);
                }
            }

            if (readOnlyCount > 1) {
                messageBuilder.append("\n");
                messageBuilder.append(readOnlyCount);
                messageBuilder.append(strings[23]);
            } else if (readOnlyCount == 1) {
                if (total > 1) {
                    messageBuilder.append(strings[47]);
                } else {
                    messageBuilder.append(strings[0]);
                }
            }

            if (regularFileCount > 1) {
                messageBuilder.append("\n");
                messageBuilder.append(regularFileCount);
                messageBuilder.append(strings[7]);
            } else if (regularFileCount == 1) {
                if (total > 1) {
                    messageBuilder.append(strings[8]);
                } else {
                    messageBuilder.append(strings[14]);
                }
            }

            // With several failures, the last character of the final bucket text is overwritten
            // with a period.
            if (total > 1) {
                messageBuilder.setCharAt(messageBuilder.length() - 1, '.');
            }

            OptionDialog.showWarning(component, messageBuilder.toString());
        }
    }

    /**
     * Counts files reported hidden by File.isHidden and returns true without asking when there are
     * none; otherwise it asks, and only button index 0 lets the action continue.
     */
    private static boolean confirmHiddenFiles(File[] files, Component component) {
        int hiddenFileCount = 0;
        File hiddenFile = null;

        for (File file : files) {
            if (!file.isHidden()) {
                continue;
            }
            hiddenFile = file;
            hiddenFileCount++;
        }

        if (hiddenFileCount <= 0) {
            return true;
        }

        String message;
        // With exactly one hidden file, hiddenFile is that file, and the wording is chosen by
        // whether it is a directory.
        if (hiddenFileCount == 1) {
            boolean directory = hiddenFile.isDirectory();
            String warningDetail = (directory ? strings[33] : strings[19]) + strings[36] +
                    hiddenFile.getAbsolutePath() + strings[42] + (directory ? strings[17] : strings[38]);
            message = warningDetail + strings[20] +
                    (directory ? strings[22] : strings[34]) + strings[24];
        } else {
            message = hiddenFileCount + strings[48];
        }

        int result = OptionDialog.showQuestion(component, message, strings[46], strings[29], strings[4]).getButton();

        return result == 0;
    }

    private static final String[] strings;
    static {
        // decode the packed string table: two blocks of length-prefixed chunks with different keys
        String[] decoded = new String[50];
        java.util.Arrays.fill(decoded, "");
        int count = 0;

        // The first block is made of length-prefixed chunks: the first chunk's length is the
        // initial constant, and each later length is the character right after the previous chunk.
        // The loop runs only while packed has characters.
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '#';
        int pos = -1;
        while (packedLength > 0) {
            // The pre-increment skips the length character; on the first pass it moves pos from -1
            // to 0.
            String chunk = packed.substring(++pos, pos + chunkLength);
            decoded[count++] = decryptString(49, toKeyChars(chunk));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        packed = "";
        packedLength = packed.length();
        // The second block uses its own initial length and key, and count carries on, so its
        // strings follow those of the first block.
        chunkLength = 'y';
        pos = -1;
        while (packedLength > 0) {
            String chunk = packed.substring(++pos, pos + chunkLength);
            decoded[count++] = decryptString(104, toKeyChars(chunk));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }

        // strings has to be assigned before the lookups below, which read entries from it.
        strings = decoded;

        if (Version.getCurrent().getMajor() >= 9 && (!Platform.isJava5Plus() || !NativeFiles.isSupported()) && Desktop.isDesktopSupported() && SwingHelper.isDesktopActionSupported(strings[44])) {
            openMode = Reflect.findMethod(Desktop.class, strings[3], null, File.class);
        }

        // openMode is resolved first, so this Mac lookup happens only when that method is missing.
        if (Platform.isMac() && openMode == null) {
            Class openerClass = Reflect.findClass(strings[31], null);
            if (openerClass != null) {
                fallbackOpener = Reflect.findMethod(openerClass, strings[16], null, File.class);
            }
            if (fallbackOpener != null) {
                if (!MiscUtils.isAccessible(fallbackOpener)) {
                    fallbackOpener = null;
                }
            }
        }
    }

    /**
     * Returns the chunk's characters; a one-character chunk first has that character XORed with a
     * constant.
     */
    private static char[] toKeyChars(String s) {
        char[] result = s.toCharArray();
        if (result.length < 2)
            result[0] ^= 'j';
        return result;
    }

    /**
     * Changes the array in place, XORing each character with key and a seven-step pattern chosen
     * by index mod 7 (index 8 gives remainder 1, so '@'), then interns the result.
     */
    private static String decryptString(int key, char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            chars[i] ^= key ^ (i % 7 == 0 ? 27 : i % 7 == 1 ? '@' : i % 7 == 2 ? 4 : i % 7 == 3 ? '/' : i % 7 == 4 ? 'T' : i % 7 == 5 ? 'u' : 'j');
        }
        return new String(chars).intern();
    }
}
