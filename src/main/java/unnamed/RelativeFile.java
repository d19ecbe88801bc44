package unnamed;

import java.io.File;

/**
 * Extension of File that provides routines for encoding and decoding
 * relative paths.
 * <p>
 * The path is stored in an encoded form relative to a base directory. If the
 * file does not lie underneath the base directory, it is represented
 * absolutely.
 * <p>
 * In the encoded form, each '%u' after the prefix moves up one directory,
 * '%s' stands for the path separator and any other character following '%' is
 * taken literally.
 */
public class RelativeFile extends File {

  /**
   * True if this relative file is represented relatively. If the file is not
   * underneath the base file, then the path is represented absolutely.
   */
  private boolean relative;

  /** The relative directory part of the path, if this relative file is underneath the base. */
  private String relativePath;

  /** The encoded path string. */
  private String path;

  /** Number of private encoded strings. */
  private static final int PRIVATE_STRING_LEN = 8;

  /** Private string array for unmodifiable internal representation strings. */
  private static final String pathStrings[] = new String[PRIVATE_STRING_LEN];
  static {
    java.util.Arrays.fill(pathStrings, "");
    int string = 0;
    String[] xorStrs = { "", "" };
    int[] keys = { 10, 73 };
    for (int part = 0; part < xorStrs.length; part++) {
      String xorStr = xorStrs[part];
      int xorLen = xorStr.length();
      int length = 2;
      int codedIndex = 0;
      // Each segment is preceded by a char holding its length.
      while (xorLen > 0) {
        pathStrings[string++] = decodeString(keys[part],
          xorChars(xorStr.substring(codedIndex, codedIndex + length)));
        codedIndex += length;
        if (codedIndex >= xorLen)
          break;
        length = xorStr.charAt(codedIndex++);
      }
    }
  }

  /**
   * Creates a new relative file.
   * 
   * @param file File that the file path will be derived from.
   * @param directory Base directory from which the relative path will be
   *        encoded.
   */
  public RelativeFile(File file, File directory) {
    super(file.getAbsolutePath());
    rebase(directory);
  }

  /**
   * Creates a new relative file.
   * 
   * @param path File path to wrap.
   */
  public RelativeFile(String path) {
    super(path);
    relative = false;
    if (path.startsWith(pathStrings[6]))
      this.path = pathStrings[4] + path;
    else
      this.path = path;
  }

  /**
   * Parses a RelativeFile from its encoded String value.
   * 
   * @param fullPath String path value to parse.
   * @param baseDirectory File from which to interpret the path.
   * @return The newly parsed RelativeFile.
   */
  public static RelativeFile parse(String fullPath, File baseDirectory) {
    if (fullPath.startsWith(pathStrings[4]))
      return new RelativeFile(fullPath.substring(4));
    if (fullPath.startsWith(pathStrings[6]) && baseDirectory != null) {
      int pos = 2;
      int fplen = fullPath.length();
      File directory = baseDirectory;
      if (!directory.isDirectory()) {
        directory = directory.getParentFile();
        if (directory == null) 
          directory = baseDirectory;
      }
      File curdir = directory;
    
      while (pos < fplen-1 && fullPath.charAt(pos) == '%'
          && fullPath.charAt(pos+1) == 'u') {
        pos += 2;
        curdir = curdir.getParentFile();
        if (curdir == null)
          break;
      }
    
      char[] filepath = new char[fplen];
      int i = 0;
      while (pos < fplen) {
        char c = fullPath.charAt(pos);
        if (c == '%') {
          if (pos != fplen-1) {
            pos++;
            c = fullPath.charAt(pos);
            if (c == 's')
              filepath[i++] = File.separatorChar;
            else
              filepath[i++] = c;
            pos++;
            continue;
          }
        }
        filepath[i++] = c;
        pos++;
      }
    
      String path = new String(filepath, 0, i);
      File file = new File(curdir, path);
      return new RelativeFile(file, directory);
    } 
    
    return new RelativeFile(fullPath);
  }

  /**
   * Creates a relative file from a path resolved against the base directory
   * and normalized.
   * 
   * @param file File path to convert.
   * @param baseDirectory Directory against which the path is resolved.
   * @return New relative file wrapping the normalized path.
   * @see FileUtils#normalizePath(String)
   */
  public static RelativeFile fromNormalized(String file, File baseDirectory) {
    String objfile = file;
    if (objfile.startsWith("")) {
      objfile = new File(baseDirectory, objfile).getAbsolutePath();
    }
    objfile = FileUtils.normalizePath(objfile);
    return new RelativeFile(objfile);
  }

  /**
   * Returns true if the two files have the same path and are of the same type
   * (absolute / relative).
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof File))
      return false;

    if (!(o instanceof RelativeFile))
      return super.equals(o);

    RelativeFile r = (RelativeFile)o;
    return r.relative == relative && super.equals(o) && r.path.equals(path);
  }

  /**
   * Creates a copy of the relative file.
   * 
   * @return A new RelativeFile that copies this instance in all respects.
   */
  public RelativeFile copy() {
    RelativeFile r = new RelativeFile(this, null);
    r.relative = relative;
    r.path = path;
    r.relativePath = relativePath;
    return r;
  }

  /**
   * Returns the directory part of the path: relative to the base if the file
   * was relativized, otherwise absolute.
   * 
   * @return Directory part of the path.
   */
  public String getBaseDirectory() {
    if (relativePath == null) {
      File f = isDirectory() ? this : this.getParentFile();
      if (f == null) {
        return "";
      }
      
      String path = f.getAbsolutePath();
      if (path.endsWith(separator))
        return path;
      else 
        return path + separatorChar;
    }
    return relativePath;
  }

  /**
   * Returns the file name, without the base dir / directory part of the file.
   * 
   * @return The file name.
   * @see File#getName()
   */
  public String getFileName() {
    if (isDirectory())
      return "";
    return getName();
  }

  public String getEncodedPath() {
    return path;
  }

  public String getDisplayPath() {
    if (relative) {
      String path = relativePath + (isDirectory()?"":getName());
      if (path.length() == 0)
        return "";
      if (path.endsWith(File.separator) && isDirectory() && path.length()>1)
        return path.substring(0, path.length()-1);
      return path;
    }
    return getAbsolutePath();
  }

  /**
   * Returns true if this object has a relative representation. If the
   * directory of the file is not underneath the base path of the Relative File,
   * this object will have an absolute representation.
   * 
   * @return True if the relative file has a relative representation.
   */
  public boolean isRelative() {
    return relative;
  }

  /**
   * Resets the base path of the file.
   * 
   * @param dir File to use as the base for resolving relative paths.
   */
  public void rebase(File dir) {
    relativizeTo(dir);
  }

  /**
   * Resets the base path of the file.
   * 
   * @param dir File to use as the base for resolving relative paths.
   * @return True if the file has been relativized to the base directory or no
   *         base directory was given. If the file does not lie underneath the
   *         base directory, it will be represented as an absolute path and the
   *         method will return false.
   */
  public boolean relativizeTo(File dir) {
    this.relative = false;
    this.relativePath = null;
    
    String objabsolutePath = getAbsolutePath();
    if (isDirectory())
      if (!objabsolutePath.endsWith(separator))
        objabsolutePath = objabsolutePath + File.separatorChar;
    
    if (dir == null) {
      if (objabsolutePath.startsWith(pathStrings[7]))
        this.path = pathStrings[2] + objabsolutePath;
      else
        this.path = objabsolutePath;
      return true;
    }
    
    File curDir = dir;
    if (!curDir.isDirectory()) {
      curDir = curDir.getParentFile();
      if (curDir == null)
        curDir = dir;
    }
    
    curDir = FileUtils.normalize(curDir);
    
    String curAbsolutePath = curDir.getAbsolutePath();
    if (!curAbsolutePath.endsWith(File.separator))
      curAbsolutePath = curAbsolutePath + File.separatorChar;
    
    StringBuilder newpath = new StringBuilder(pathStrings[6]);
    StringBuilder relDir = new StringBuilder();
    while (!objabsolutePath.startsWith(curAbsolutePath)) {
      curDir = curDir.getParentFile();
      if (curDir == null) {
        if (objabsolutePath.startsWith(pathStrings[6]))
          this.path = pathStrings[4] + objabsolutePath;
        else
          this.path = objabsolutePath;
        return false;
      }
      curAbsolutePath = curDir.getAbsolutePath();
      if (!curAbsolutePath.endsWith(File.separator))
        curAbsolutePath = curAbsolutePath + File.separatorChar;
      newpath.append(pathStrings[5]);
      relDir.append(pathStrings[0]);
      relDir.append(File.separatorChar);
    }
    
    this.relative = true;
    String fileRelDir = objabsolutePath.substring(curAbsolutePath.length());
    relDir.append(fileRelDir);
    this.relativePath = relDir.toString();
    
    int lastsep = relativePath.lastIndexOf(File.separatorChar);
    if (lastsep >= 0 && lastsep < relativePath.length()-1) {
      relativePath = relativePath.substring(0, lastsep+1);
    } else if (lastsep == -1)
      this.relativePath = "";

    int len = fileRelDir.length();
    for (int i = 0; i < len; i++) {
      char c = fileRelDir.charAt(i);
      if (c == File.separatorChar)
        newpath.append(pathStrings[3]);
      else if (c == '%')
        newpath.append(pathStrings[1]);
      else
        newpath.append(c);
    }

    this.path = newpath.toString();
    return true;
  }

  /**
   * Resets the base of a relative file, if the relative file was relative to
   * its base to begin with.
   * 
   * @param base New base file.
   */
  public void updateBase(File base) {
    if (!relative)
      return;
    rebase(base);
  }

  /**
   * Returns the information of the RelativeFile in the 'user-viewable' string.
   */
  @Override
  public String toString() {
    if (relative) {
      if (relativePath.startsWith("")) 
        return relativePath + (isDirectory() ? "" : getName());
      return File.separatorChar + relativePath + (isDirectory() ? "" : getName());
    }
    return getAbsolutePath();
  }
  
  private static char[] xorChars(String s) {
    char[] arr = s.toCharArray();
    if (arr.length == 1) 
      arr[0] ^= 0x6;
    return arr;
  }
  
  private static String decodeString(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mod = i % 7;
      int xor;
      switch (mod) {
        case 0:
          xor = 42;
          break;
        case 1:
          xor = 103;
          break;
        case 2:
          xor = 33;
          break;
        case 3:
          xor = 17;
          break;
        case 4:
          xor = 78;
          break;
        case 5:
          xor = 19;
          break;
        default:
          xor = 6;
          break;
      }
      int val = key ^ xor;
      chars[i] = (char)(chars[i] ^ val);
    }
    return new String(chars).intern();
  }
}
