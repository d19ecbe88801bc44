/*
 * Builds a token style whose name and two text conversions come from a string table filled once in
 * the static initializer. The initializer splits packed data into length-prefixed segments, runs
 * each through toChars then decode, and stores them in order. The constructor and both convert
 * methods only index that table.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class WarningStyle extends TokenStyle {
   private static final String[] strings;

   // Decodes the string table; each segment's length is stored in the character before it.
   static {
      String[] stringArray = new String[3];
      java.util.Arrays.fill(stringArray, "");
      int currentIndex = 0;
      String sourceData = "";
      int dataLength = sourceData.length();
      // The first segment's length is set here; every later length is read from the data character
      // after the previous segment.
      char segmentLength = ':';
      int start = -1;
      while (dataLength > 0) {
         // Moves past the length character (from -1 to 0 on the first pass), so start points at
         // the segment's first character.
         start++;
         String segment = decode(32, toChars(sourceData.substring(start, start + segmentLength)));
         stringArray[currentIndex++] = segment;
         // After this step start sits on the next length character, unless the data has ended.
         if ((start += segmentLength) >= dataLength) {
            break;
         }
         segmentLength = sourceData.charAt(start);
      }
      strings = stringArray;
   }

   WarningStyle() {
      super(null);
      this.name = strings[2];
      this.mnemonic = '?';
      this.shortcut = '?';
      this.color = new Color(235, 175, 175);
   }

   @Override
   protected String convertTextPlain(PrefsModel prefs, char[] text, int col, String hint) { return strings[0]; }
   @Override
   protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return strings[1]; }

   private static char[] toChars(String segment) {
      char[] characters = segment.toCharArray();
      if (characters.length == 1) {
         characters[0] ^= ')';
      }
      return characters;
   }

   private static String decode(int key, char[] characters) {
      for (int index = 0; index < characters.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 29;
               break;
            case 1:
               mask = 16;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 60;
               break;
            case 4:
               mask = 109;
               break;
            case 5:
               mask = 113;
               break;
            default:
               mask = 41;
               break;
         }
         // Each character is XORed with the key combined with a mask that repeats every seven
         // positions.
         characters[index] = (char) (characters[index] ^ (key ^ mask));
      }
      return new String(characters).intern();
   }
}
