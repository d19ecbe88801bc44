/*
 * Makes the Enter key in an ArrayDialog fire the dialog's action handler, choosing one of two
 * command labels by modifier state. The labels are built once at class load by the same chunked
 * XOR scheme used elsewhere.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {

	final ArrayDialog dlg;
	EnterKeyListener(ArrayDialog this_) {
super();
dlg = this_;
	}

	/**
	 * Turns Enter into an action event (id 1001) for the dialog's action
	 * handler and consumes the key; the command depends on whether Shift
	 * is held.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	  if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    dlg.actionHandler.actionPerformed(new ActionEvent(this, 1001,
	        (e.getModifiersEx() & 64) != 0 ? labels[0] : labels[1]));
	    // Consuming the event stops other listeners from also acting on this Enter press.
	    e.consume();
	  }
	}

	private static final String[] labels;

	static {
      String[] decoded = new String[2];
      // Prefilling means both labels are at least empty strings, never null, when the action event
      // is built.
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\r';
      int pos = -1;
      // Each chunk starts one past a length character. After a chunk, the character at the new
      // position sets the next chunk's length, and the loop stops once the position reaches the
      // data length.
      while (dataLength > 0) {
        pos++;
        String value = decodeString(30, decodeChars(data.substring(pos, pos + chunkLength)));
        decoded[count++] = value;
        if ((pos += chunkLength) >= dataLength) {
          break;
        }
        chunkLength = data.charAt(pos);
      }
      labels = decoded;
    }

    /**
     * Only a one-character string is changed, by XOR with 0xa.
     */
    private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0xa;
      }
      return chars;
    }

    /**
     * Each character is XORed with key ^ mask, with the mask cycling by index % 7. With key 30,
     * index 0 uses 30 ^ 20 = 10. The result is interned.
     */
    private static String decodeString(int key, char[] chars)
    {
      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 65;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 88;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 10;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
}
