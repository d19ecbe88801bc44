/*
 * Maps command names to command strings through a static table and forwards them to CommandMode
 * with a one-character prefix derived from an index. The static initializer fills the strings
 * array first, then builds keys from it and copies each name/command pair into lookup, so that
 * order must stay. sendCommand drops requests while CommandMode is inactive and logs unknown
 * names, while sendRaw skips the lookup.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CommandSender
{

  public static void sendCommand(String name, int index)
  {
    if(!CommandMode.isActive())
      return;
    String command = lookup.get(name);
    if(command == null)
    {
      AppLog.print(strings[18]);
      return;
    }
    send(command, index);
  }
  
  public static void sendRaw(String command, int index)
  {
    send("" + command, index);
  }
  
  /**
   * ColorUtils2.getCode turns the index into the prefix, with ' ' replaced by 'T' and '?' by 'M'.
   * For example, a code of ' ' sends "T" followed by the command. Both public callers ignore the
   * returned value.
   */
  private static int send(String command, int index)
  {
    char code = ColorUtils2.getCode(index);
    if(code == ' ')
      code = 'T';
    else if(code == '?')
      code = 'M';
    return CommandMode.send(code + command);
  }
  
  private static String[] keys;
  
  private static Map<String,String> lookup;

  private static final String[] strings;
  static
  {
    String[] as = new String[24];
    java.util.Arrays.fill(as, "");
    int i = 0;
    String s = "";
    int k = "".length();
    char c = '\004';
    int j = -1;
    outer:
    while (k > 0)
    {
      int seed = 54;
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
          c = '\002';
          j = -1;
        }
        else
          break outer;
        seed = 75;
        part = s.substring(++j, j + c);
        phase = 0;
      }
    }
    strings = as;
    
    /* Pairs of name and command */
    keys = new String[] {
      strings[0], "",
      strings[1], "",
      strings[21], "",
      strings[8], "",
      strings[16], "",
      strings[12], "",
      strings[15], "",
      strings[3], "",
      strings[17], "",
      strings[9], strings[2],
      strings[23], strings[6],
      strings[5], strings[7],
      strings[20], strings[4],
      strings[11], strings[22],
      strings[10], strings[19],
      strings[14], strings[13]
    };
    lookup = new HashMap<String,String>();
    // Reads keys as consecutive name/command pairs. The bound keys.length-1 skips a trailing
    // unpaired name, and a repeated name keeps its last command.
    for(int n=0; n<keys.length-1; n += 2)
    {
      lookup.put(keys[n], keys[n+1]);
    }
  }

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 9;
    return chars;
  }
  
  private static String decode(int seed, String name)
  {
    char[] chars = toChars(name);
    for(int i=0,k=chars.length; i<k; i++)
    {
      chars[i] ^= seed ^ (i % 7 == 0 ? 116
          : i % 7 == 1 ? 50
          : i % 7 == 2 ? 80
          : i % 7 == 3 ? 57
          : i % 7 == 4 ? 87
          : i % 7 == 5 ? 108 
          : 9);
    }
    return new String(chars).intern();
  }


}
