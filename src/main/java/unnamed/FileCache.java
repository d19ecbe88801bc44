/*
 * Holds two file paths made in one parent directory from the same name with two different
 * prefixes, plus a string-to-string map. Static accessors hand each field to other classes in the
 * package. The prefixes come from a table that the static initializer unpacks once, when the class
 * loads.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class FileCache {
   private File dataFile;
   private File backupFile;
   private Map<String, String> cache = new HashMap<>();
   /**
    * Filled by the static block: index 0 prefixes the data file's name and index 1 the backup
    * file's name.
    */
   private static final String[] strings;

   FileCache(File parent, String name) {
      StringBuilder builder = new StringBuilder();
      String[] strings = FileCache.strings;
      this.dataFile = new File(parent, builder.append(strings[0]).append(name).toString());
      this.backupFile = new File(parent, strings[1] + name);
   }

   static File getDataFile(FileCache cache) {
      return cache.dataFile;
   }

   static File getBackupFile(FileCache cache) {
      return cache.backupFile;
   }

   /**
    * Returns the live map itself, so a caller's changes are seen by every other user of this
    * cache; the raw type leaves callers without type checks.
    */
   static Map getCache(FileCache cache) {
      return cache.cache;
   }

   // Decodes one obfuscated string constant.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A chunk of exactly one character is XORed with a fixed value before decode applies its own
      // masks.
      if (chars.length == 1) {
         chars[0] ^= 0x14;
      }

      return chars;
   }

   /**
    * XORs each character with the key XORed with a mask picked by position modulo 7, so the mask
    * pattern repeats every seven characters; interning makes equal results share one instance.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 4;
            break;
         case 1:
            mask = 12;
            break;
         case 2:
            mask = 78;
            break;
         case 3:
            mask = 121;
            break;
         case 4:
            mask = 42;
            break;
         case 5:
            mask = 52;
            break;
         default:
            mask = 20;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      String[] decoded = new String[2];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = 6;
      int pos = -1;

      // Each pass reads one chunk starting one past the previous position, and the character right
      // after that chunk gives the next chunk's length. For example, with the first length of 6,
      // pos goes from -1 to 0, characters 0 to 5 are read, and pos becomes 6. The character at 6
      // is the next length, and reading resumes at 7. The loop stops once pos reaches the packed
      // length.
      while(length > 0) {
         ++pos;
         String value = decode(120, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      strings = decoded;
   }
}
