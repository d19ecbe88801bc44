/*
 * Represents a name split from one full string into a left and a right part, with the full string
 * kept as its key and an enabled flag used when it is shown as a table row. Construction throws
 * InvalidNameException unless the key equals the normalized form of the left part. Ordering,
 * equality and hashing use the key alone, so two names with the same key but different enabled
 * states are equal. The column text and toString put the right part first.
 */
package unnamed;

public class QualifiedName implements Comparable<QualifiedName>, EnabledRow {
   private String key;
   private String left;
   private String right;
   private boolean enabled = true;
   private static final String[] strings;

   public QualifiedName(String full) throws InvalidNameException {
      this.key = full;
      // Only the first two elements of the split result are used: element 0 becomes left and
      // element 1 becomes right.
      String[] parts = EntryListDialog2.splitEntry(full);
      this.left = parts[0];
      this.right = parts[1];
      String normalized = EntryListDialog2.normalizeEntry(this.left);

      // The catch hands the same exception back through passThrough and rethrows it, so callers
      // receive the exception thrown on the line above unchanged.
      try {
         if (!this.key.equals(normalized)) {
            throw new InvalidNameException(strings[0]);
         }
      } catch (InvalidNameException e) {
         throw passThrough(e);
      }
   }

   /**
    * Copies all four fields, including the enabled state, so the copy starts in the same state as
    * the original.
    */
   public QualifiedName(QualifiedName other) {
      this.key = other.key;
      this.left = other.left;
      this.right = other.right;
      this.enabled = other.enabled;
   }

   @Override
   public int compareTo(QualifiedName other) {
      // Uses String's case-sensitive natural order on the key, which matches equals and hashCode.
      return this.key.compareTo(other.key);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof QualifiedName)) {
         return false;
      } else {
         QualifiedName that = (QualifiedName)o;
         return this.key.equals(that.key);
      }
   }

   @Override
   public String getColumnText(int index) {
      // Column 0 shows the right part and any other index shows the left part, each padded with
      // one space on each side; for example, with left "a" and right "b", column 0 is " b " and
      // column 1 is " a ".
      return index == 0 ? " " + this.right + " " : " " + this.left + " ";
   }

   @Override
   public int hashCode() {
      return this.key.hashCode();
   }

   @Override
   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public String toString() {
      // The right part, then string 1 of the table as a separator, then the left part.
      return this.right + strings[1] + this.left;
   }

   static String leftOf(QualifiedName name) {
      return name.left;
   }

   static boolean isEnabledOf(QualifiedName name) {
      return name.enabled;
   }

   /**
    * Returns the value just assigned, so callers can use the new state directly.
    */
   static boolean setEnabledOf(QualifiedName name, boolean enabled) {
      return name.enabled = enabled;
   }

   static String keyOf(QualifiedName name) {
      return name.key;
   }

   private static InvalidNameException passThrough(InvalidNameException e) {
      return e;
   }

   // Decodes one obfuscated string constant.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x61;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 88;
            break;
         case 1:
            mask = 28;
            break;
         case 2:
            mask = 123;
            break;
         case 3:
            mask = 9;
            break;
         case 4:
            mask = 2;
            break;
         case 5:
            mask = 40;
            break;
         default:
            mask = 97;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // A two-entry table: entry 0 is the message of the constructor's exception and entry 1 is
      // the separator in toString.
      String[] decoded = new String[2];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\n';
      int pos = -1;

      while(length > 0) {
         ++pos;
         String value = decode(86, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      strings = decoded;
   }
}
