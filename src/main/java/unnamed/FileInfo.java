package unnamed;

/** What was read from a class file: its class name and kind bits, valid while the file keeps its time stamp. */
class FileInfo {
    private long lastModified;
    private String className;
    private int flags;

    FileInfo(long lastModified, String className, int flags) {
        this.lastModified = lastModified;
        this.className = className;
        this.flags = flags;
    }

    static long getLastModified(FileInfo info) {
        return info.lastModified;
    }

    static String getClassName(FileInfo info) {
        return info.className;
    }

    static int getFlags(FileInfo info) {
        return info.flags;
    }
}
