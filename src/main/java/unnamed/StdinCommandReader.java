/*
 * Polls standard input on its own thread and turns each line into a start, stop, reset or command
 * call on a CommandHandler. run loops every 100 ms, reading only after setEnabled(true) and only
 * when input is ready, until stop sets a flag and interrupts the worker. A command line carries
 * either a payload after five prefix characters, or a mode character and a numeric index before a
 * colon. The payload is %-unescaped before onCommand, and lines matching neither form are logged
 * and dropped.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class StdinCommandReader implements Runnable
{

  private CommandHandler handler;
  private boolean enabled;
  private boolean stopRequested;
  private Thread worker;

  private static final String[] strings;
  static
  {
    String[] as = new String[7];
    java.util.Arrays.fill(as, "");
    int i = 0;
    String s = "";
    int k = "".length();
    char c = '\003';
    int j = -1;
    outer:
    for (;k > 0;)
    {
      int seed = 90;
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
        seed = 79;
        part = s.substring(++j, j + c);
        phase = 0;
      }
    }
    strings = as;
  }

  public StdinCommandReader(CommandHandler handler)
  {
    this.handler = handler;
  }

  public void stop()
  {
    // The flag is set before the interrupt so the loop exits at its next check even if the
    // interrupt only cuts a sleep short. A stop before run starts makes run return at once.
    stopRequested = true;
    if(worker != null)
    {
      worker.interrupt();
      ThreadUtil.sleep(50);
    }
    worker = null;
  }

  @Override
  public void run()
  {
    if(stopRequested)
    {
      return;
    }
    
    worker = Thread.currentThread();
    
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in,CharsetUtil.getSystemCharset()));
    
    while(true)
    {
      if(stopRequested)
        return;
      
      if(enabled)
      {
        try
        {
          // Checking ready() keeps readLine from blocking, so the loop still notices
          // stopRequested. A null line at end of input is skipped.
          if(reader.ready())
          {
            String line = reader.readLine();
            if(line != null)
            {
              handleLine(line);
            }
          }
        }
        catch(IOException ignore)
        {
        }
      }
      
      /* Delay until the next test is needed */
      ThreadUtil.sleep(100);
    }
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  private String unescape(String str)
  {
    if(str.indexOf('%') < 0)
      return str;
    
    int length = str.length();
    StringBuilder result = new StringBuilder(length);
    for(int i=0; i<length; i++)
    {
      char ch = str.charAt(i);
      if(ch != '%')
        result.append(ch);
      else if(i+3 < length)
      {
        // Each escape is % followed by three characters, each offset by 0x20 and holding six bits,
        // packed high to low, so "%  !" gives char 1. A % without three following characters is
        // dropped, and the characters after it are kept.
        int index = (str.charAt(i+1) - 0x20 << 12) +
                    (str.charAt(i+2) - 0x20 << 6) +
                     str.charAt(i+3) - 0x20;
        result.append((char)index);
        i += 3;
      }
    }
    return result.toString();
  }

  private void handleLine(String line)
  {
    // The isEmpty guards keep an empty prefix from matching every line. Stop, start and reset are
    // tested in that order, before the command forms.
    if(!strings[4].isEmpty() && line.startsWith(strings[4]))
    {
      handler.onStop();
      return;
    }
    else if(!strings[5].isEmpty() && line.startsWith(strings[5]))
    {
      handler.onStart();
      return;
    }
    else if(!strings[6].isEmpty() && line.startsWith(strings[6]))
    {
      handler.onReset();
      return;
    }
    
    /* Parse the command and index */
    char mode = ' ';
    int index = -1;
    String rest = null;
    if(!strings[2].isEmpty() && line.startsWith(strings[2]) && line.length() > 5)
      rest = line.substring(5);
    else if(!strings[1].isEmpty() && line.startsWith(strings[1]) && line.length() > 9)
    {
      /* Parse the index */
      mode = line.charAt(6);
      int colon = line.indexOf(':',7);
      // A missing colon, an empty payload or a non-numeric index leaves rest null, so the line is
      // logged and dropped.
      if(colon <= 0 || colon+1 >= line.length())
      {
      }
      else
      {
        String indexStr = line.substring(7, colon);
        try
        {
          index = Integer.parseInt(indexStr);
          rest = line.substring(colon+1);
        }
        catch(NumberFormatException ex)
        {
        }
      }
    }
    
    if(rest == null)
    {
      AppLog.print(strings[3] + line + strings[0]);
      return;
    }
    
    String command = unescape(rest);
    handler.onCommand(command, index, mode);
  }

  private static char[] toChars(String str)
  {
    char[] chars = str.toCharArray();
    if(chars.length == 1)
      chars[0] ^= 86;
    return chars;
  }
  
  private static String decode(int seed, String name)
  {
    char[] chars = toChars(name);
    for(int i=0,k=chars.length; i<k; i++)
    {
      chars[i] ^= seed ^ (i % 7 == 0 ? 110
          : i % 7 == 1 ? 19
          : i % 7 == 2 ? 12
          : i % 7 == 3 ? 127
          : i % 7 == 4 ? 11
          : i % 7 == 5 ? 6 
          : 86);
    }
    return new String(chars).intern();
  }

}
