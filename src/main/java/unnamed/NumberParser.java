/*
 * Parses decimal integers with an optional leading minus, and lists of space-prefixed integers,
 * from a string starting at a given index. Results are returned through ParsedNumber and
 * ParsedNumbers. parseNumberList calls parseNumber once per item and resumes from each returned
 * end index.
 */
package unnamed;

final public class NumberParser {
   private NumberParser() {}

   /**
    * Sets error when pos is past the end or no digit follows the optional minus. Otherwise value
    * and longValue hold the number, and end is the index just after the last digit. For "x-42;" at
    * pos 1, value is -42 and end is 4.
    */
   public static ParsedNumber parseNumber(String text, int pos) {
      int n = text.length();
      ParsedNumber result = new ParsedNumber((ConstructorMarker)null);
      if (pos >= n) {
         ParsedNumber.setError(result, true);
         return result;
      } else {
         boolean negative = false;
         ParsedNumber.setValue(result, 0);
         ParsedNumber.setLongValue(result, 0L);
         if (text.charAt(pos) == '-') {
            negative = true;
            ++pos;
         }

         int end;
         for(end = pos; end < n; ++end) {
            char ch = text.charAt(end);
            if (ch < '0' || ch > '9') {
               break;
            }

            // Subtracting 48 turns the digit character into its value. Both accumulators are
            // updated in step; the int one wraps past Integer.MAX_VALUE while the long one holds
            // more digits.
            ParsedNumber.setValue(result, ParsedNumber.peekValue(result) * 10 + ch - 48);
            ParsedNumber.setLongValue(result, ParsedNumber.peekLongValue(result) * 10L + (long)ch - 48L);
         }

         if (end == pos) {
            ParsedNumber.setError(result, true);
            return result;
         } else {
            if (negative) {
               ParsedNumber.setValue(result, -ParsedNumber.peekValue(result));
               ParsedNumber.setLongValue(result, -ParsedNumber.peekLongValue(result));
            }

            ParsedNumber.setEnd(result, end);
            return result;
         }
      }
   }

   /**
    * Each item must be one space followed by a number. For example, " 3 -7 12" from 0 gives [3,
    * -7, 12] with end 8. The loop stops at the first non-space character, and a space not followed
    * by a valid number fails the whole list.
    */
   public static ParsedNumbers parseNumberList(String text, int pos) {
      int capacity = 50;
      int[] numbers = new int[capacity];
      int count = 0;
      int n = text.length();
      ParsedNumbers result = new ParsedNumbers((ConstructorMarker)null);
      if (pos >= n) {
         ParsedNumbers.setError(result, true);
         return result;
      } else {
         while(pos < n && text.charAt(pos) == ' ') {
            ParsedNumber num = parseNumber(text, pos + 1);
            if (ParsedNumber.peekError(num)) {
               ParsedNumbers.setError(result, true);
               return result;
            }

            pos = ParsedNumber.peekEnd(num);
            // The buffer starts with 50 slots and doubles whenever it is full.
            if (count >= capacity) {
               capacity *= 2;
               int[] temp = new int[capacity];
               System.arraycopy(numbers, 0, temp, 0, numbers.length);
               numbers = temp;
            }

            numbers[count++] = ParsedNumber.peekValue(num);
         }

         // Copies into an exactly sized array so callers see only the parsed items.
         int[] temp = new int[count];
         System.arraycopy(numbers, 0, temp, 0, count);
         ParsedNumbers.setNumbers(result, temp);
         ParsedNumbers.setEnd(result, pos);
         return result;
      }
   }
}
