/*
 * Represents a named principal with one of three roles. Parsing a string either strips one of two
 * prefixes and chooses USER or ADMIN, or keeps the whole string as SYSTEM. toString puts a prefix
 * back in front of USER and ADMIN names. Equality and hashing combine name and role. The prefix
 * strings come from a four-entry table unpacked when the class loads.
 */
package unnamed;

class UserPrincipal {
   private UserRole type;
   private String name;
   private static final String[] prefixes;

   UserPrincipal(String name) {
      // The length test requires at least one character after the six that are cut off, so a
      // matching string exactly six characters long falls through to the next test.
      if (name.startsWith(prefixes[3]) && name.length() > 6) {
         this.name = name.substring(6);
         this.type = UserRole.USER;
      } else if (name.startsWith(prefixes[0]) && name.length() > 7) {
         this.name = name.substring(7);
         this.type = UserRole.ADMIN;
      } else {
         // Any other string, including a bare prefix with nothing after it, is kept whole as a
         // SYSTEM name.
         this.name = name;
         this.type = UserRole.SYSTEM;
      }

   }

   /**
    * No prefix parsing here: the name and role are stored exactly as given.
    */
   UserPrincipal(String name, UserRole type) {
      this.name = name;
      this.type = type;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof UserPrincipal)) {
         return false;
      } else {
         UserPrincipal that = (UserPrincipal)other;
         return that.type == this.type && that.name.equals(this.name);
      }
   }

   public UserRole getType() {
      return this.type;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public int hashCode() {
      // Adds the name's hash to the role's hash times 8394; equal principals share both name and
      // role, so their hashes match.
      return this.name.hashCode() + this.type.hashCode() * 8394;
   }

   public boolean isSystem() {
      return this.type == UserRole.SYSTEM;
   }

   public boolean isUser() {
      return this.type == UserRole.USER;
   }

   @Override
   public String toString() {
      // A USER name gets table entry 2 in front, an ADMIN name gets entry 1, and a SYSTEM name is
      // shown as it is.
      if (this.isUser()) {
         return prefixes[2] + this.name;
      } else {
         return this.isAdmin() ? prefixes[1] + this.name : this.name;
      }
   }

   public boolean isAdmin() {
      return this.type == UserRole.ADMIN;
   }

   static String nameOf(UserPrincipal principal) {
      return principal.name;
   }

   // Decodes one obfuscated string constant.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x66;
      }

      return chars;
   }

   private static String decode(int key, char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 15;
            break;
         case 1:
            mask = 53;
            break;
         case 2:
            mask = 57;
            break;
         case 3:
            mask = 47;
            break;
         case 4:
            mask = 66;
            break;
         case 5:
            mask = 11;
            break;
         default:
            mask = 102;
         }

         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }

      return new String(chars).intern();
   }

   static {
      // Two packed runs fill this four-entry table in order; count is not reset between them, so
      // the second run's entries follow the first run's.
      String[] decoded = new String[4];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunk = 7;
      int pos = -1;

      while(length > 0) {
         ++pos;
         String value = decode(76, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      // the remaining prefixes are packed separately with another key
      packed = "";
      length = "".length();
      chunk = 6;
      // pos goes back to -1 so the second run reads from the start of its own packed text, with a
      // first chunk length of 6.
      pos = -1;

      while(length > 0) {
         ++pos;
         String value = decode(6, toChars(packed.substring(pos, pos + chunk)));
         decoded[count++] = value;
         if ((pos += chunk) >= length) {
            break;
         }

         chunk = packed.charAt(pos);
      }

      prefixes = decoded;
   }
}
