/*
 * Supplies an error reporter with application details: report text naming the project and
 * application root directories, product, vendor and contact taken from the ServerAddress that
 * DefaultConfig.create() returns, and fixed texts read from a string table built once in the
 * static initializer. handleError passes the throwable and the stored Java version to
 * ErrorReporter2 and falls back to SendMode.SEND when that yields null.
 */
package unnamed;

import java.awt.Component;

/**
 * Supplies the details used for error reports.
 */
final class DiagnosticInfo implements ReportSource
{
  /**
   * Java version passed on to the error reporter.
   */
  final int javaMajor;

  /**
   * Minor part of the Java version handed to ErrorReporter2.
   */
  final int javaMinor;

  /**
   * Increment part of the Java version handed to ErrorReporter2.
   */
  final int javaIncrement;

  /**
   * Initializes the instance's member variables.
   *
   */
  DiagnosticInfo(int major, int minor, int increment)
  {
    javaMinor = minor;
    javaMajor = major;
    javaIncrement = increment;
  }

  // ____________________ PUBLIC INSTANCE METHODS FROM ReportSource ___________________

  /**
   * Adds the project and application root directories to the report text.
   *
   * @return additional text to be included in the report
   */
  @Override
  public String buildReport()
  {
    // The development flag picks the leading text; the two root directories follow, and the report
    // ends with a newline.
    return (MainFrame.isDevelopment() ?
      strings[8] :
      strings[6])
      + strings[2] + ProjectDirs.getRootDir().getAbsolutePath() + strings[11]
      + AppDirectories.getRootDir().getAbsolutePath() + '\n';
  }

  @Override
  public String getProductName()
  {
    // A new configuration is created on every call, so nothing is cached; with no configuration
    // the product name is null.
    ServerAddress config = DefaultConfig.create();
    return (config == null) ?
      null :
      (config.getHost() + strings[16]);
  }

  @Override
  public String getVendor()
  {
    ServerAddress config = DefaultConfig.create();
    return (config == null) ?
      null :
      (config.getPort());
  }

  @Override
  public String getContact()
  {
    ServerAddress config = DefaultConfig.create();
    // Contact falls back to a fixed text when there is no configuration or it has no user.
    String userEmail = (config == null) ? null : config.getUser();
    return (userEmail == null) ?
      strings[5] :
      userEmail;
  }

  @Override
  public String getTitle()
  {
    return strings[3];
  }

  @Override
  public String getHomepage()
  {
    return strings[7];
  }

  @Override
  public String getAppName()
  {
    return strings[15];
  }

  @Override
  public String getPlatformName()
  {
    // The isEmpty check comes first because System.getProperty throws IllegalArgumentException for
    // an empty key; the property's prefix picks which suffix follows.
    return strings[10] + (!strings[9].isEmpty() && System.getProperty(strings[9]).startsWith(strings[12]) ?
      strings[4] :
      strings[1]);
  }

  /**
   * Gets the parent of the report dialog.
   *
   * @return the application's main frame
   */
  @Override
  public Component getParentComponent()
  {
    return MainFrame.getInstance();
  }

  @Override
  public String getIconPath()
  {
    return strings[14];
  }

  @Override
  public String getExtraInfo()
  {
    return null;
  }

  /**
   * Lets the error reporter handle the throwable, falling back to sending
   * the report.
   *
   * @param exception the uncaught exception
   * @return the result of handling the exception
   */
  @Override
  public ReportResult handleError(Throwable exception)
  {
    // A null result from the error reporter becomes a send result, so callers never get null.
    ReportResult result = ErrorReporter2.handle(exception, javaMajor, javaMinor, javaIncrement, strings[13],
      strings[0], true);
    return (result != null) ?
      result :
      SendMode.SEND.toResult();
  }

  @Override
  public boolean isReportable()
  {
    return true;
  }

  private static final String[] strings;

  // Decodes the string table.
  static
  {
    // Seventeen slots prefilled with empty strings, so any slot the loop does not reach reads as
    // empty rather than null.
    String[] table = new String[17];
    java.util.Arrays.fill(table, "");
    int string = 0;
    String str = "";
    int length = str.length();
    int charsNo;
    int currentChar;
    char[] chars;
    // Reads chunks in sequence: the first chunk of a segment has a fixed length, each later
    // chunk's length is the character just before it. Chunks of the first segment are decoded with
    // key 84; once it runs out, a second segment starts with a chunk of 322 characters and its
    // chunks use key 31.
    l1:
    for (charsNo = 6, currentChar = -1; length > 0;)
    {
      // The pre-increment moves past the length character, so the substring starts at the chunk
      // itself.
      chars = toDecodeChars(str.substring(++currentChar, currentChar + charsNo));
      String decoded = decode(84, chars);
      for (int command = -1; true;)
      {
        switch (command)
        {
          case 0:
            table[string++] = decoded;
            if ((currentChar += charsNo) >= length)
            {
              // End of the second segment finishes the whole table.
              break l1;
            }
            charsNo = str.charAt(currentChar);
            break;
          default:
            table[string++] = decoded;
            if ((currentChar += charsNo) >= length)
            {
              // End of the first segment switches to the second segment and resets the position
              // before reading.
              str = "";
              length = str.length();
              charsNo = 322;
              currentChar = -1;
            }
            else
            {
              charsNo = str.charAt(currentChar);
              continue l1;
            }
        }
        chars = toDecodeChars(str.substring(++currentChar, currentChar + charsNo));
        decoded = decode(31, chars);
        command = 0;
      }
    }
    strings = table;
  }

  /**
   * A one-character chunk gets an extra XOR with 123 before decoding.
   */
  private static char[] toDecodeChars(String text)
  {
    char[] c = text.toCharArray();
    if (c.length == 1)
    {
      c[0] ^= 123;
    }
    return c;
  }

  /**
   * XORs each character with key XOR a mask that cycles through seven values by position, then
   * interns the result.
   */
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 124;
          break;
        case 1:
          mask = 101;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 11;
          break;
        case 4:
          mask = 21;
          break;
        case 5:
          mask = 69;
          break;
        default:
          mask = 123;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
