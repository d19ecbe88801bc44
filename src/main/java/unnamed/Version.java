/*
 * Parses version strings into numeric parts, an optional qualifier, and a build number, and orders
 * versions by these parts. The constructor reads dot-separated numbers with NumberParser. A
 * leading 1 is dropped so a 1.x form counts from its second number, and an underscore update
 * number and a qualifier from a fixed list may follow. Other strings may carry a '-' qualifier and
 * a '+' build number. compareTo and equals use the parsed parts rather than the original text, and
 * getCurrent caches one instance built on first use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Version implements Comparable<Version> {

   //--- Constructors

   public Version(String s) {
      original = s;
      int pos = 0;
      int n = s.length();
      boolean firstNumber = true;
      boolean removeFirstNumberAtEnd = false;
      // Reads numbers until one fails to parse or a separator other than '.' appears. For
      // "1.8.0_202" this leaves numbers [8, 0] with pos at the '_' and removeFirstNumberAtEnd set.
      while (pos < n) {
         // Numbers after the first one are separated by '.'
         if (!firstNumber) {
            if (s.charAt(pos)=='.')
               pos++;
            else
               break;
         }
         ParsedNumber temp = NumberParser.parseNumber(s, pos);
         if (temp.isError())
            break;
         pos = temp.getEnd();
         int num = temp.getValue();
         // Only the very first number is dropped, and only when it equals 1. So "1.2" keeps just
         // [2], while "11.2" and "2.1" keep every number.
         if (firstNumber && num==1) // Ignore prefix 1.x
            removeFirstNumberAtEnd = true;
         else
            numbers.add(num);
         firstNumber = false;
      }

      //--- Handling prefix

      if (removeFirstNumberAtEnd) {
         // For "1.8.0_202" the update number 202 is appended, giving [8, 0, 202].
         if (pos<n && s.charAt(pos)=='_') {
            ParsedNumber temp = NumberParser.parseNumber(s, pos+1);
            pos = temp.getEnd();
            if (!temp.isError()) {
               int num = temp.getValue();
               numbers.add(num);
            }
         }

         // One '-' or space may precede the qualifier. It is matched case-insensitively against
         // the fixed list, in list order. The first match is stored in its listed spelling, and
         // any number directly after it becomes the build.
         if (pos<n && (s.charAt(pos)=='-' || s.charAt(pos)==' '))
            pos++;
         for (String q : qualifierNames) {
            int qn = q.length();
            if (s.regionMatches(true, pos, q, 0, qn)) { // Case insensitive match
               pos += qn;
               qualifier = q;
               ParsedNumber n2 = NumberParser.parseNumber(s, pos);
               if (!n2.isError())
                  build = n2.getValue();
               break;
            }
         }
         // The 1.x form returns here, so the '-' qualifier and '+' build rules below never apply
         // to it, and numericQualifier stays -1.
         return;
      }

      //--- Qualifier after '-', build number after '+'
      if (pos<s.length() && s.charAt(pos)=='-') {
         // Qualifier
         pos++;
         // A qualifier is the run of ASCII letters and digits after '-'. An empty run ends
         // parsing, leaving the qualifier empty and ignoring any '+' build.
         int start = pos;
         while (pos<s.length() && isAlphanumeric(s.charAt(pos)))
            pos++;
         if (start==pos)
            return;
         qualifier = s.substring(start, pos);
         // A qualifier matching the pattern from the string table is also kept as an integer for
         // numeric ordering.
         if (qualifier.matches(literals[2]))
            numericQualifier = Integer.parseInt(qualifier);
      }

      // Optional build number
      if (pos+1<s.length() && s.charAt(pos)=='+') {
         // The '+' needs at least one character after it. A '+' not followed by digits leaves
         // build at -1.
         pos++;
         ParsedNumber n2 = NumberParser.parseNumber(s, pos);
         if (n2.isError())
            return;
         build = n2.getValue();
      }
   }

   //--- Static field

   private static String[] qualifierNames;
   private static final String[] literals;

   // Decodes two packed string tables; each chunk after the first is preceded by its length
   static {
      // Fills four literals across two packed tables, using the same chunk layout as the prefix
      // table. Slot 0 names the system property, slots 1 and 3 are qualifier names, and slot 2 is
      // the numeric-qualifier pattern.
      String tmp = "";
      String[] elements = new String[4];
      java.util.Arrays.fill(elements, "");
      int tmpN = tmp.length();
      int n = 0;
      int chunkSize = 12;
      int pos = -1;
      while (tmpN > 0) {
         pos++;
         String chunk = tmp.substring(pos, pos+chunkSize);
         elements[n++] = decodeString(6, toXorChars(chunk));
         pos += chunkSize;
         if (pos >= tmpN)
            break;
         chunkSize = tmp.charAt(pos);
      }

      tmp = "";
      tmpN = tmp.length();
      chunkSize = 6;
      pos = -1;
      while (tmpN > 0) {
         pos++;
         String chunk = tmp.substring(pos, pos+chunkSize);
         elements[n++] = decodeString(88, toXorChars(chunk));
         pos += chunkSize;
         if (pos >= tmpN)
            break;
         chunkSize = tmp.charAt(pos);
      }

      literals = elements;
      // The constructor tries these in this order, so the earlier name wins when both could match
      // at the same position.
      qualifierNames = new String[]{literals[1], literals[3]};
   }

   /**
    * Only ASCII letters and digits count; any other character ends a qualifier.
    */
   private static boolean isAlphanumeric(char ch) {
      return ch>='a' && ch<='z' || ch>='A' && ch<='Z' || ch>='0' && ch<='9';
   }

   //--- Static function

   public static Version getCurrent() {
      // Built on the first call and reused afterwards, so later changes to the property are not
      // seen.
      if (current==null) {
         current = new Version(literals[0].isEmpty() ? "" : System.getProperty(literals[0]));
      }
      return current;
   }

   private static Version current;

   //--- Overriding functions

   @Override
   public int compareTo(Version o) {
      // Missing trailing numbers count as 0, so "2" and "2.0.0" compare equal here. After the
      // numbers, ties are broken by numericQualifier, then the qualifier text, then the build.
      int n = Math.max(numbers.size(), o.numbers.size());
      for (int i=0; i<n; i++) {
         int me  = i<numbers.size()   ? numbers.get(i) : 0;
         int you = i<o.numbers.size() ? o.numbers.get(i) : 0;
         if (me < you)
            return -1;
         if (me > you)
            return 1;
      }
      // -1 means no numeric qualifier. Parsed qualifiers hold only digits and so are never
      // negative, which means a version without one sorts first.
      if (numericQualifier != o.numericQualifier) {
         return numericQualifier<o.numericQualifier ? -1 : 1;
      }
      // Qualifier text compares case-sensitively by character codes.
      int diff = qualifier.compareTo(o.qualifier);
      if (diff!=0)
         return diff;
      // A missing build is -1, so it sorts below build 0.
      return Integer.compare(build, o.build);
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof Version))
         return false;
      return compareTo((Version)obj)==0;
   }

   //--- Properties

   public int getBuild() {
      return build;
   }

   /**
    * For a 1.x string this is the second number, for example 8 for "1.8.0_202". A string with no
    * leading number gives 0.
    */
   public int getMajor() {
      return numbers.size()>0 ? numbers.get(0) : 0;
   }

   public int getNumber(int index) {
      return numbers.size()>index ? numbers.get(index) : 0;
   }

   public String getOriginal() {
      return original;
   }

   @Override
   public int hashCode() {
      return numbers.hashCode() + 781*qualifier.hashCode() + 9831*build;
   }

   /**
    * True for a major above 7, or for major 7 with a nonzero second number or a third number of at
    * least 40. For example, "1.7.0_40" parses to [7, 0, 40] and passes.
    */
   public boolean isAtLeastJava7u40() {
      int jm = getMajor();
      if (jm > 7)
         return true;
      if (jm < 7)
         return false;
      int number1 = numbers.size() > 1 ? numbers.get(1) : 0;
      if (number1 > 0)
         return true;
      return getNumber(2) >= 40;
   }

   //--- Fields

   private String original;
   private List<Integer> numbers = new ArrayList<Integer>();
   /**
    * The defaults mark absent parts: an empty qualifier, and -1 for both numericQualifier and
    * build.
    */
   private String qualifier = "";
   private int numericQualifier = -1;
   private int build = -1;

   private static char[] toXorChars(String text) {
      char[] result = text.toCharArray();
      if (result.length == 1)
         result[0] = (char)(result[0] ^ 76);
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
            case 0: key = 111; break;
            case 1: key = 14; break;
            case 2: key = 8; break;
            case 3: key = 102; break;
            case 4: key = 42; break;
            case 5: key = 63; break;
            default: key = 76; break;
         }
         array[k] = (char) (array[k] ^ (state^key));
      }

      return new String(array).intern();
   }
}
