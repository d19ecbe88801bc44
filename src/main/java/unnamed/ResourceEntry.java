/*
 * Row model for a path with a short name, a display label and a folder flag, plus an enabled state
 * that starts true and is set through EnabledRow. The two-argument constructor derives the name
 * from the path. Text output joins name, label and path with separators from the static strings
 * table.
 */
package unnamed;

public class ResourceEntry implements EnabledRow
{

  private String path;
  private String name;
  private String label;
  private boolean folder;
  private boolean enabled = true;


  public ResourceEntry(String path, String name, String title, boolean folder)
  {
    this.folder = folder;
    this.path = path;
    this.name = name;
    this.label = title;
  }

  public ResourceEntry(String path, boolean folder)
  {
    this.folder = folder;
    this.path = path;
    String fname = path;
    // Keeps only the text after the last dot, so "a.b.Cls" gives "Cls". A path without a dot is
    // used whole, and a trailing dot gives an empty name.
    int index = fname.lastIndexOf('.');
    if(index >= 0)
    {
      fname = fname.substring(index+1);
    }
    this.name = fname;
    this.label = this.name + strings[3];
  }

  public String getPath()
  {
    return this.path;
  }

  public String getLabel()
  {
    return this.label;
  }

  @Override
  public String toString()
  {
    return this.name + strings[2] + this.label + strings[4] + this.path;
  }

  /**
   * Builds a line from a prefix and the max value, followed by name, label and path joined with
   * the same separator that toString uses between label and path.
   */
  public String format(int index, int max)
  {
    return strings[0] + max + strings[1] + this.name +
          strings[4] + this.label +
          strings[4] + this.path;
  }

  public String getName()
  {
    return this.name;
  }
  
  @Override
  public String getColumnText(int column)
  {
    // Every column shows the same full toString text.
    return toString();
  }
  
  @Override
  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isFolder()
  {
    return this.folder;
  }
  
  @Override
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  private static final String[] strings;
  static
  {
    String[] as = new String[5];
    java.util.Arrays.fill(as, "");
    int i = 0;
    String s = "";
    int k = "".length();
    char c = '\007';
    int j = -1;
    outer:
    while (k > 0)
    {
      int seed = 118;
      String part = s.substring(++j, j + c);
      int phase = -1;
      for (;;)
      {
        as[i++] = decode(seed, part);
        if ((j += c) < k)
        {
          c = s.charAt(j);
          if (phase < 0)
            continue outer;
        }
        else if (phase < 0)
        {
          s = "";
          k = "".length();
          c = '\004';
          j = -1;
        }
        else
          break outer;
        seed = 113;
        part = s.substring(++j, j + c);
        phase = 0;
      }
    }
    strings = as;
  }

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 115;
    return chars;
  }
  
  /**
   * XORs each character with the seed and with a value that cycles every seven positions.
   * Single-character input is first XORed in toChars, and the result is interned.
   */
  private static String decode(int seed, String name)
  {
    char[] chars = toChars(name);
    for(int i=0,k=chars.length; i<k; i++)
    {
      chars[i] ^= seed ^ (i % 7 == 0 ? 81
          : i % 7 == 1 ? 21
          : i % 7 == 2 ? 19
          : i % 7 == 3 ? 38
          : i % 7 == 4 ? 105
          : i % 7 == 5 ? 99 
          : 115);
    }
    return new String(chars).intern();
  }


}
