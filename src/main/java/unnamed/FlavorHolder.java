/*
 * Wraps a value context for transfer and names it in two ways: by its resolved name, or by its
 * expression when that is non-null. One static DataFlavor identifies such transfers. The static
 * initializer builds it from unpacked strings plus this class's name, and if that construction
 * throws, the flavor stays null.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;

public class FlavorHolder {
   private static DataFlavor dataFlavor;
   /**
    * Transient fields are skipped by Java serialization, so a deserialized holder has a null
    * entry, and getName would then throw NullPointerException.
    */
   private transient ValueContext entry;

   public FlavorHolder(ValueContext entry) {
      this.entry = entry;
   }

   public static DataFlavor getDataFlavor() {
      return dataFlavor;
   }

   public String getName() {
      return this.entry.getResolvedName();
   }

   public String getDisplayName() {
      String name = this.entry.getExpression();
      // Falls back to the resolved name only when the expression is null; an empty expression is
      // still returned as it is.
      return name == null ? this.getName() : name;
   }

   public ValueContext getEntry() {
      return this.entry;
   }

   // Decodes one obfuscated string constant.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x42;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 62;
            break;
         case 1:
            mask = 79;
            break;
         case 2:
            mask = 83;
            break;
         case 3:
            mask = 26;
            break;
         case 4:
            mask = 91;
            break;
         case 5:
            mask = 13;
            break;
         default:
            mask = 66;
         }

         // Same scheme as elsewhere: each character is XORed with the key XORed with a mask chosen
         // by position modulo 7.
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
      char chunk = 14;
      int pos = -1;

      // Walks the packed text chunk by chunk; the character after each chunk sets the next chunk's
      // length, and the loop ends once the position reaches the packed length.
      while(length > 0) {
         ++pos;
         String value = decode(84, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      try {
         // In this DataFlavor constructor, the MIME type is entry 1 followed by this class's name,
         // and entry 0 is the human-readable name. The class loader lets the flavor resolve its
         // representation class.
         dataFlavor = new DataFlavor(decoded[1] + MiscUtils.className(FlavorHolder.class) + "", decoded[0], FlavorHolder.class.getClassLoader());
      } catch (ClassNotFoundException | IllegalArgumentException e) {
         // the flavor stays null, so drops of this kind are refused
      }
   }
}
