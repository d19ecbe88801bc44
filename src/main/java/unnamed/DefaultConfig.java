/*
 * Builds a default ServerAddress by passing three strings, prepared once in the static
 * initializer, to UnitFactory.create.
 */
package unnamed;

public class DefaultConfig
{

  private static final String[] strings;
  static
  {
    String[] as = new String[3];
    java.util.Arrays.fill(as, "");
    int i = 0;
    String s = "";
    int k = "".length();
    char c = '\016';
    int j = -1;
    while (k > 0)
    {
      as[i++] = decode(114, s.substring(++j, j + c));
      if ((j += c) >= k)
        break;
      c = s.charAt(j);
    }
    strings = as;
  }

  public static ServerAddress create()
  {
    // The arguments go in index order 1, 0, 2, not in the order the initializer filled the array.
    return UnitFactory.create(strings[1], strings[0], strings[2]);
  }

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 48;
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
      chars[i] ^= seed ^ (i % 7 == 0 ? 14
          : i % 7 == 1 ? 50
          : i % 7 == 2 ? 77
          : i % 7 == 3 ? 29
          : i % 7 == 4 ? 71
          : i % 7 == 5 ? 33 
          : 48);
    }
    return new String(chars).intern();
  }


}
