package unnamed;

import java.nio.charset.Charset;

class PlainStyle extends TokenStyle {
   private static final String[] strings;

   // Decodes the string table from two blocks, each with its own key;
   // each segment's length is stored in the character before it.
   static {
      String[] stringArray = new String[4];
      java.util.Arrays.fill(stringArray, "");
      int currentIndex = 0;
      String sourceData = "";
      int dataLength = sourceData.length();
      char segmentLength = '\u0003';
      int start = -1;
      int key = 79;
      boolean secondBlock = false;
      while (dataLength > 0) {
         start++;
         String segment = decode(key, toChars(sourceData.substring(start, start + segmentLength)));
         stringArray[currentIndex++] = segment;
         if ((start += segmentLength) < dataLength) {
            segmentLength = sourceData.charAt(start);
         } else if (!secondBlock) {
            sourceData = "";
            dataLength = sourceData.length();
            segmentLength = '\u0016';
            start = -1;
            key = 123;
            secondBlock = true;
         } else {
            break;
         }
      }
      strings = stringArray;
   }

   PlainStyle() {
      super(null);
      this.name = strings[3];
      this.mnemonic = 'P';
      this.description = strings[0];
   }

   @Override
   protected String convertTextPlain(PrefsModel prefs, char[] text, int col, String hint) { return strings[2]; }
   @Override
   protected String convertText(PrefsModel prefs, char[] text, int col, Charset charset, String hint) { return strings[1]; }

   private static char[] toChars(String segment) {
      char[] characters = segment.toCharArray();
      if (characters.length == 1) {
         characters[0] ^= 's';
      }
      return characters;
   }

   private static String decode(int key, char[] characters) {
      for (int index = 0; index < characters.length; index++) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 30;
               break;
            case 1:
               mask = 71;
               break;
            case 2:
               mask = 114;
               break;
            case 3:
               mask = 17;
               break;
            case 4:
               mask = 101;
               break;
            case 5:
               mask = 108;
               break;
            default:
               mask = 115;
               break;
         }
         characters[index] = (char) (characters[index] ^ (key ^ mask));
      }
      return new String(characters).intern();
   }
}
