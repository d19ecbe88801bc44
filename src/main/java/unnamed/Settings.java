package unnamed;

import java.io.File;

/**
 * Values of the program's start and folders that command templates (PathExpander's rules) and the
 * configuration dialog put in: each is "" when unknown.
 */
final class Settings {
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
}
