/*
 * Holds the outcome of one parseNumber call: the value as both int and long, the index just after
 * the digits, and an error flag. The public getters are read-only. The package-level static
 * setters and peek methods let the parser fill and read the fields. The ConstructorMarker
 * constructor lets package code create instances while the no-argument constructor stays private.
 */
package unnamed;

final public class ParsedNumber {
   private int value;
   private long longValue;
   private int end;
   /**
    * When set, end is left at 0, so it must not be used to resume parsing.
    */
   private boolean error;

   private ParsedNumber() {}

   public int getValue() {
      return this.value;
   }

   public long getLongValue() {
      return this.longValue;
   }

   public int getEnd() {
      return this.end;
   }

   public boolean isError() {
      return this.error;
   }

   ParsedNumber(ConstructorMarker marker) {
      this();
   }

   static boolean setError(ParsedNumber result, boolean error) {
      result.error = error;
      return error;
   }

   static int setValue(ParsedNumber result, int value) {
      result.value = value;
      return value;
   }

   static long setLongValue(ParsedNumber result, long longValue) {
      result.longValue = longValue;
      return longValue;
   }

   static int peekValue(ParsedNumber result) {
      return result.value;
   }

   static long peekLongValue(ParsedNumber result) {
      return result.longValue;
   }

   static int setEnd(ParsedNumber result, int end) {
      result.end = end;
      return end;
   }

   static boolean peekError(ParsedNumber result) {
      return result.error;
   }

   static int peekEnd(ParsedNumber result) {
      return result.end;
   }
}
