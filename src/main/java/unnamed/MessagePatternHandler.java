/*
 * Recognises marker text in the frame's documents and shows a message for each match. getPattern
 * compiles the second table entry once and caches it in the frame's markerPattern field.
 * handleMatch takes the single captured group and places it between the first and third entries
 * before passing the result to OptionDialog.showMessage. The three-entry table is built at class
 * load from a chunked string by toXorChars and decodeString.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class MessagePatternHandler implements TextDocument {

	final MainFrame frame;

	MessagePatternHandler(MainFrame frame) {
		this.frame=frame;
	}
	
	@Override
	public Pattern getPattern() {
		// Nothing is matched while ExecUtil is disabled.
		if(!(ExecUtil.getInstance().isEnabled()))
			return null;
		if(frame.markerPattern==null) {
			try {
				// On a syntax error, the field stays null and compilation is tried again on the
				// next call.
				frame.markerPattern=Pattern.compile(markerTexts[1]);
			} catch(PatternSyntaxException e) {
			}
		}
		return frame.markerPattern;
	}

	@Override
	public String handleMatch(MatchResult mr) {
		String s=null;
		// A pattern whose group count is not one, or a match whose group did not take part,
		// produces no message.
		if(mr.groupCount()==1)
			s=mr.group(1); 
		if(s==null)
			return null;

		// The dialog is shown as a side effect, and the method returns null on every path.
		OptionDialog.showMessage(frame,markerTexts[0]+s+markerTexts[2]);return null;
	}

	private static final String[] markerTexts;	

	private static char[] toXorChars(String v) {
		char[] e = v.toCharArray();
		if(e.length == 1)
			e[0] = (char)(e[0] ^ 38);
		return e;
	}

	// XORs each character with the key combined with a position-dependent value
	private static String decodeString(int k, char[] e) {
		for(int n = 0, len = e.length; n < len; n++) {
			char chVar = e[n];
			int chType = n % 7;
			switch(chType) {
				case 0:
					e[n] = (char)(chVar ^ (k ^ 122));
					break;
				case 1:
					e[n] = (char)(chVar ^ (k ^ 72));
					break;
				case 2:
					e[n] = (char)(chVar ^ (k ^ 52));
					break;
				case 3:
					e[n] = (char)(chVar ^ (k ^ 57));
					break;
				case 4:
					e[n] = (char)(chVar ^ (k ^ 47));
					break;
				case 5:
					e[n] = (char)(chVar ^ (k ^ 14));
					break;
				default:
					e[n] = (char)(chVar ^ (k ^ 38));
					break;
			}
		}
		return new String(e).intern();
	}

	static {
		String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		String s = "";
		char[] e;int n;int len;
		char chunkLength;
		n = -1;
		len = s.length();
		chunkLength = 65;
		// The first chunk is 65 characters long. Each later length is the character right after
		// the previous chunk, and n is moved past it before reading.
		while(len > 0) {
			n++;
			e = toXorChars(s.substring(n, n + chunkLength));
			decoded[index++] = decodeString(111, e);
			if((n += chunkLength) < len) {
				chunkLength = s.charAt(n);
				continue;
			}
			break;
		}
		markerTexts = decoded;
	}
}
