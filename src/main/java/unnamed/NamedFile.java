/*
 * Pairs a File with a display label and bases equality and hashing only on the file, so entries
 * with the same file but different labels are equal. A null file gets a fixed label. Otherwise the
 * label is cut out of the file name.
 */
package unnamed;

import java.io.File;

class NamedFile
{

  private File file;
  private String label;
  
  NamedFile(File file)
  {
    this.file = file;
    if(file == null)
    {
      label = NONE_LABEL;
    }
    else
    {
      String name = file.getName();
      // Drops the first seven and the last four characters of the name, so a 15-character name
      // keeps characters 7 to 10. A name shorter than eleven characters makes substring throw.
      name = name.substring(7, name.length()-4);
      if(name.length() <= 1)
      {
        label = name;
      }
      else
      {
        label = name.substring(0,1) + "" + name.substring(1);
      }
    }
  }
  
  NamedFile(File file, String label)
  {
    this.file = file;
    this.label = label;
  }
  
  NamedFile(String file)
  {
    // An empty path string means no file and gets the null-file label.
    this(file.equals("") ? null: new File(file));
  }
  
  static File getFile(NamedFile file)
  {
    return file.file;
  }
  
  static String getLabel(NamedFile file)
  {
    return file.label;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if(!(obj instanceof NamedFile))
    {
      return false;
    }
    
    NamedFile that = (NamedFile)obj;
    // A null file equals only a null file. The comparison stays symmetric because
    // File.equals(null) returns false.
    if(this.file == null && that.file != null)
      return false;
    return this.file == null || this.file.equals(that.file);
    
  }
  
  @Override
  public int hashCode()
  {
    return (this.file == null ? 0 : this.file.hashCode());
  }
  
  @Override
  public String toString()
  {
    return this.label;
  }

  private static final String NONE_LABEL = decode(120, "");

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 17;
    return chars;
  }
  
  private static String decode(int seed, String name)
  {
    char[] chars = toChars(name);
    for(int i=0,k=chars.length; i<k; i++)
    {
      chars[i] ^= seed ^ (i % 7 == 0 ? 84
          : i % 7 == 1 ? 75
          : i % 7 == 2 ? 62
          : i % 7 == 3 ? 21
          : i % 7 == 4 ? 68
          : i % 7 == 5 ? 92 
          : 17);
    }
    return new String(chars).intern();
  }

}
