package unnamed;

import java.io.File;
import java.net.URI;

/**
 * Holds a root directory and the directories derived from it.
 */
public final class ProjectDirs {

    //=== Dirs
    private static File rootDir;
    private static URI  rootUri;

    private static File   customDir;
    private static URI    classesUri;
    private static File   classesDir;
    // null when the directory does not exist
    private static File   optionalDir;
    private static File   binDir;
    private static File   resDir;
    private static File   docDir;

    private ProjectDirs() {}

    public static File getBinDir() {
        return binDir;
    }

    /** Returns the classes directory. */
    public static File getClassesDir() {
        return classesDir;
    }

    /**
     * Returns the optional directory.
     * @return the optional directory if it exists, null otherwise
     */
    public static File getOptionalDir() {
        return optionalDir;
    }

    /** Returns the URI for the classes directory. */
    public static URI getClassesUri() {
        return classesUri;
    }

    /** Returns the custom directory. */
    public static File getCustomDir() { return customDir; }

    /** Returns the resource directory. */
    public static File getResDir() {
        return resDir;
    }

    /** Returns the root directory. */
    public static File getRootDir() {
        return rootDir;
    }

    /** Returns the URI for the root directory. */
    public static URI getRootUri() {
        return rootUri;
    }

    public static File getDocDir() {
        return docDir;
    }

    /**
     * Sets the custom directory.
     * <p/>
     * @param dir the custom directory
     */
    public static void setCustomDir(File dir) {
        ProjectDirs.customDir = dir;
    }

    /**
     * Sets the root directory and the directories beneath it. Exits if the classes directory is
     * missing, not a directory or cannot be listed.
     * <p/>
     * @param rootDir  root directory
     */
    public static void setRoot(File rootDir) {
        ProjectDirs.rootDir = rootDir;

        rootUri = ProjectDirs.rootDir.toURI();

        classesDir = new File(rootDir, _strings[4]);
        classesUri = classesDir.toURI();
        if (!classesDir.exists()) {
            AppLog.error(_strings[10] + classesDir.getPath() + _strings[3]);
            MiscUtils.exitWith(1);
        }
        if (!classesDir.isDirectory()) {
            AppLog.error(_strings[5] + classesDir.getPath() + _strings[8]);
            MiscUtils.exitWith(1);
        }
        if (classesDir.list() == null) {
            AppLog.error(_strings[0] + classesDir.getPath() + _strings[2]);
            MiscUtils.exitWith(1);
        }

        optionalDir = new File(ProjectDirs.rootDir, _strings[9]);
        if (!optionalDir.exists() || !optionalDir.isDirectory()) {
            optionalDir = null;
        }

        binDir = new File(rootDir, _strings[1]);
        resDir   = new File(rootDir, _strings[6]);
        docDir = new File(rootDir, _strings[7]);
    }

    private static final String[] _strings;

    // Unpacks the encoded string table.
    static {
      String[] decoded = new String[11];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = ""
              .length();
      char chunkLength = '@';
      int pos = -1;
      outer:
      while (packedLength > 0) {
          int key = 73;
          pos++;
          String chunk = packed.substring(pos, pos + chunkLength);
          int pass = -1;
          while (true) {
              String value = decodeString(key, toChars(chunk));
              switch (pass) {
                  case 0:
                      decoded[count++] = value;
                      if ((pos += chunkLength) < packedLength) {
                          chunkLength = packed.charAt(pos);
                          break;
                      }
                      break outer;
                  default:
                      decoded[count++] = value;
                      if ((pos += chunkLength) < packedLength) {
                          chunkLength = packed.charAt(pos);
                          continue outer;
                      }
                      packed = "";
                      packedLength = ""
                              .length();
                      chunkLength = '\u0007';
                      pos = -1;
                      break;
              }
              key = 87;
              pos++;
              chunk = packed.substring(pos, pos + chunkLength);
              pass = 0;
          }
      }
      _strings = decoded;
    }

    private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) chars[0] ^= 84;
      return chars;
    }

    private static String decodeString(int key, char[] chars) {
      for(int j=0, len=chars.length; j<len; j++) {
          int mask;
          switch (j % 7) {
              case 0: mask = 80; break;
              case 1: mask = 19; break;
              case 2: mask = 90; break;
              case 3: mask = 60; break;
              case 4: mask = 76; break;
              case 5: mask = 30; break;
              default: mask = 84; break;
          }
          chars[j] = (char)(chars[j] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
}
