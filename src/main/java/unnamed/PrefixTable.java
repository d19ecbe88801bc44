/*
 * Keeps a fixed table of seven prefix strings, built once when the class loads, and tests whether
 * a name begins with any of them. The static initializer fills the table from packed data and then
 * stores it in a reordered array. getNames hands out a copy, so callers cannot change the shared
 * table.
 */
package unnamed;

public class PrefixTable {
   public static String[] getNames() {
      return names.clone();
   }

   /**
    * Tests prefixes in table order and stops at the first match. A null name throws
    * NullPointerException on the first test.
    */
   public static boolean matchesAnyPrefix(String name) {
      for (String prefix : names)
         if (name.startsWith(prefix))
            return true;
      return false;
   }

   private static String decodeString(int state, char[] array) {
      for (int k = 0, n2 = array.length; k < n2; ++k) {
         int key = 0;
         switch (k%7) {
            case 0: key = 30; break;
            case 1: key = 26; break;
            case 2: key = 122; break;
            case 3: key = 76; break;
            case 4: key = 50; break;
            case 5: key = 86; break;
            default: key = 14; break;
         }
         array[k] = (char) (array[k] ^ (state^key));
      }

      return new String(array).intern();
   }

   private static String[] names;

   // Decodes two packed string tables; each chunk after the first is preceded by its length
   static {
      String tmp = "";
      // The slots are prefilled so that any slot the packed data does not reach still holds a
      // non-null string.
      String[] elements = new String[7];
      java.util.Arrays.fill(elements, "");
      int tmpN = tmp.length();
      int n = 0;
      int chunkSize = 8;
      int pos = -1;
      // Each pass skips one position, takes chunkSize characters, and decodes them. It then reads
      // the char at the new position as the next chunk's length. The loop ends only through the
      // break, once that position reaches the end.
      while (tmpN > 0) {
         pos++;
         String chunk = tmp.substring(pos, pos+chunkSize);
         elements[n++] = decodeString(40, toXorChars(chunk));
         pos += chunkSize;
         if (pos >= tmpN)
            break;
         chunkSize = tmp.charAt(pos);
      }

      tmp = "";
      tmpN = tmp.length();
      chunkSize = 4;
      pos = -1;
      while (tmpN > 0) {
         pos++;
         String chunk = tmp.substring(pos, pos+chunkSize);
         elements[n++] = decodeString(20, toXorChars(chunk));
         pos += chunkSize;
         if (pos >= tmpN)
            break;
         chunkSize = tmp.charAt(pos);
      }

      // The table order differs from the decoding order, and matchesAnyPrefix tests in this
      // reordered sequence.
      names = new String[]{elements[6], elements[2], elements[1], elements[3], elements[0], elements[5], elements[4]};
   }

   /**
    * A one-character chunk gets an extra XOR before decodeString; longer chunks pass through
    * unchanged.
    */
   private static char[] toXorChars(String text) {
      char[] result = text.toCharArray();
      if (result.length == 1)
         result[0] = (char)(result[0] ^ 14);
      return result;
   }

}
