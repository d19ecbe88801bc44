/*
 * Holds a char array and a position with no logic of its own. The static accessors let package
 * classes read and set either field of a given buffer, and each setter returns the value it
 * stored.
 */
package unnamed;

class TextBuffer {
   private char[] chars;
   private int position;

   private TextBuffer() {
   }

   /**
    * The access argument is ignored; this only calls the private constructor.
    */
   TextBuffer(final TextBufferAccess access) {
      this();
   }

   static char[] setChars(final TextBuffer buffer, final char[] chars) {
      return buffer.chars = chars;
   }

   static int setPosition(final TextBuffer buffer, final int position) {
      return buffer.position = position;
   }

   static char[] getChars(final TextBuffer buffer) {
      return buffer.chars;
   }

   static int getPosition(final TextBuffer buffer) {
      return buffer.position;
   }
}
