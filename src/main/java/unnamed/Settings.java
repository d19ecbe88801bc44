package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Values of the program's start and folders that command templates (PathExpander's rules) and the
 * configuration dialog put in: each is "" when unknown. Also the choices of the path settings dialog
 * (PathSettingsDialog), kept while the program runs: the folder and the folders used before, the file, type and
 * scope chosen in it, the limit.
 */
final class Settings {
    /** The folders used before, the last first (weight 0); null until {@link #loadRecentFiles()}. */
    static List<WeightedFile> recentFiles;
    static String lastPath = "";
    static String selectedName = "";
    /** The entry "none" of the type and scope choices. */
    static final NamedFile defaultItem = new NamedFile("");
    static NamedFile selectedType = defaultItem;
    static NamedFile selectedScope = defaultItem;
    static String limit = "";
    /** The folder {@link #currentSelection} was read from. */
    static File currentFolder;
    static FileSelection currentSelection;

    private Settings() {
    }

    /** @return the folder the program keeps its work in (AppDirectories' root) */
    static String getHome() {
        return path(AppDirectories.getRootDir());
    }

    /** @return the folder the program keeps its data in */
    static String getDataDir() {
        return path(AppDirectories.getDataDir());
    }

    /** @return the user the command line names, else the user running the program */
    static String getUserName() {
        String user = ArgumentParser.getUser();
        return text(user != null ? user : System.getProperty("user.name"));
    }

    /** @return the name of the session the command line opened: its title (see SessionInfo) */
    static String getEntityName() {
        return text(ArgumentParser.getTitle());
    }

    /** @return the path given on the command line */
    static String getSnapshot() {
        return text(ArgumentParser.getPath());
    }

    /** @return the key (token) of the session the command line opened */
    static String getSessionKey() {
        return text(ArgumentParser.getToken());
    }

    /** @return the host of the session the command line opened */
    static String getSessionValue() {
        return text(ArgumentParser.getHost());
    }

    private static String path(File dir) {
        return dir == null ? "" : dir.getAbsolutePath();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    static void loadRecentFiles() {
        recentFiles = new ArrayList<>();
    }

    /** Puts the last path first in the folders used before. */
    static void save() {
        if (recentFiles == null) {
            loadRecentFiles();
        }
        String path = resolvePath(lastPath);
        if (!path.isEmpty()) {
            recentFiles.removeIf(used -> WeightedFile.getFile(used).getPath().equals(path));
            List<WeightedFile> renumbered = new ArrayList<>();
            renumbered.add(new WeightedFile(0, new File(path)));
            for (WeightedFile used : recentFiles) {
                renumbered.add(new WeightedFile(renumbered.size(), WeightedFile.getFile(used)));
            }
            recentFiles = renumbered;
        }
    }

    /** @return the path as an absolute one, "" for none */
    static String resolvePath(String path) {
        return path == null || path.trim().isEmpty() ? "" : FileUtils.normalize(new File(path.trim())).getPath();
    }

    /** @return the names of the files in the folder, in order; null if it cannot be read */
    static List<String> listNames(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        names.sort(null);
        return names;
    }

    /** Reads the type choices (the folder's files) and scope choices (its sub-folders) of a folder. */
    static FileSelection loadSelection(File folder) {
        FileSelection selection = new FileSelection();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                (file.isDirectory() ? selection.others : selection.files).add(new NamedFile(file, file.getName()));
            }
        }
        currentFolder = folder;
        currentSelection = selection;
        return selection;
    }
}
