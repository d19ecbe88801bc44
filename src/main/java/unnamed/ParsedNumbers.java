/*
 * Holds the outcome of parseNumberList: the parsed integers, the index where parsing stopped, and
 * an error flag. On error the array stays null and end stays 0, so check isError before reading
 * either.
 */
package unnamed;

final public class ParsedNumbers {
   private int[] numbers;
   private int end;
   private boolean error;

   private ParsedNumbers() {}

   public int[] getNumbers() {
      return this.numbers;
   }

   public int getEnd() {
      return this.end;
   }

   public boolean isError() {
      return this.error;
   }

   ParsedNumbers(ConstructorMarker marker) {
      this();
   }

   static boolean setError(ParsedNumbers result, boolean error) {
      result.error = error;
      return error;
   }

   static int[] setNumbers(ParsedNumbers result, int[] numbers) {
      result.numbers = numbers;
      return numbers;
   }

   static int setEnd(ParsedNumbers result, int end) {
      result.end = end;
      return end;
   }
}
