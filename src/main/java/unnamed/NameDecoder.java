/*
 * Turns an underscore-escaped name back into its plain form in a single left-to-right pass.
 */
package unnamed;

/** Decodes names escaped with underscore sequences. */
public class NameDecoder {
   /**
    * Text appended in place of the _A escape, built once when the class loads.
    */
   private static final String letterAReplacement = decodeString(122, toXorChars(""));

   /**
    * Each underscore takes the next character as its escape code: __ gives '.', _U gives '_', _S
    * gives '$', _X gives '*', and _A gives the constant text. For example, "a__b_Sc" becomes
    * "a.b$c". An unknown code makes the whole result null, while a lone trailing underscore is
    * kept as is.
    */
   public static String decodeEscapedName(String name) {
      StringBuilder sb = new StringBuilder(name.length());
      for (int i=0; i<name.length(); i++) {
         char ch = name.charAt(i);
         if (ch=='_') {
            if (i+1<name.length()) {
               // Pre-incrementing i consumes the escape code so the loop does not read it again as
               // a plain character.
               ch = name.charAt(++i);
               if (ch=='_')
                  sb.append('.');
               else if (ch=='U')
                  sb.append('_');
               else if (ch=='S')
                  sb.append('$');
               else if (ch=='A')
                  sb.append(letterAReplacement);
               else if (ch=='X')
                  sb.append('*');
               else
                  return null;
            }
            else
               sb.append('_');
         }
         else
            sb.append(ch);
      }
      return sb.toString();
   }

   private static char[] toXorChars(String text) {
      char[] result = text.toCharArray();
      if (result.length == 1)
         result[0] = (char)(result[0] ^ 1);
      return result;
   }

   /**
    * Rewrites each char in place by XOR with state combined with a key chosen by position modulo
    * 7, then returns the interned string.
    */
   private static String decodeString(int state, char[] array) {
      for (int k = 0, n2 = array.length; k < n2; ++k) {
         int key = 0;
         switch (k%7) {
            case 0: key = 71; break;
            case 1: key = 91; break;
            case 2: key = 113; break;
            case 3: key = 95; break;
            case 4: key = 30; break;
            case 5: key = 101; break;
            default: key = 1; break;
         }
         array[k] = (char) (array[k] ^ (state^key));
      }

      return new String(array).intern();
   }

}
