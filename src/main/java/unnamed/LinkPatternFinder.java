/*
 * Supplies a regex for link text in the frame's documents and resolves each match to a link
 * target. getPattern compiles the second table entry once and caches it on the frame, so this
 * handler and the frame share the compiled pattern. handleMatch routes the match groups to
 * MainFrame.openLinkTarget. The static block builds the table at class load with toXorChars and
 * decodeString.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class LinkPatternFinder implements TextDocument {

	final MainFrame frame;

	LinkPatternFinder(MainFrame frame) {
		this.frame=frame;
	}
	
	@Override
	public Pattern getPattern() {
		// While ExecUtil is disabled, no pattern is returned, so no matching takes place.
		if(!(ExecUtil.getInstance().isEnabled()))
			return null;
		if(frame.linkPattern==null) {
			try {
				// A compile failure is caught and leaves the cached field null, so compilation is
				// tried again on the next call.
				frame.linkPattern=Pattern.compile(linkPatterns[1]);
			} catch(PatternSyntaxException e) {
			}
		}
		return frame.linkPattern;
	}

	@Override
	public String handleMatch(MatchResult mr) {
		// While the frame has a progress callback set, matches are not acted on.
		if(frame.progressCallback!=null)
			return null;
		// Only a pattern with exactly three groups is handled. Groups 1 and 2 together supply both
		// arguments; otherwise group 3 is paired with the table's first entry. For example, group
		// 1 set with group 2 null falls through to the group 3 check.
		if(mr.groupCount()==3) {
			if(mr.group(1)!=null) {

				if(mr.group(2)!=null)
					return MainFrame.openLinkTarget(frame,mr.group(1),mr.group(2));

			}
			if(mr.group(3)!=null) {

				return MainFrame.openLinkTarget(frame,linkPatterns[0],mr.group(3));

			}
		}
		return null;
	}

	private static final String[] linkPatterns;	

	private static char[] toXorChars(String v) {
		char[] e = v.toCharArray();
		if(e.length == 1)
			e[0] = (char)(e[0] ^ 102);
		return e;
	}

	// XORs each character with the key combined with a position-dependent value
	private static String decodeString(int k, char[] e) {
		for(int n = 0, len = e.length; n < len; n++) {
			char chVar = e[n];
			int chType = n % 7;
			switch(chType) {
				case 0:
					e[n] = (char)(chVar ^ (k ^ 127));
					break;
				case 1:
					e[n] = (char)(chVar ^ (k ^ 38));
					break;
				case 2:
					e[n] = (char)(chVar ^ (k ^ 79));
					break;
				case 3:
					e[n] = (char)(chVar ^ (k ^ 28));
					break;
				case 4:
					e[n] = (char)(chVar ^ (k ^ 43));
					break;
				case 5:
					e[n] = (char)(chVar ^ (k ^ 93));
					break;
				default:
					e[n] = (char)(chVar ^ (k ^ 102));
					break;
			}
		}
		return new String(e).intern();
	}

	static {
		String[] decoded = new String[2];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		String s = "";
		char[] e;int n;int len;
		char chunkLength;
		n = -1;
		len = s.length();
		chunkLength = 9;
		// The first chunk is 9 characters long. Each later length is read from the character just
		// after the previous chunk, and n steps past that character before the next read.
		while(len > 0) {
			n++;
			e = toXorChars(s.substring(n, n + chunkLength));
			decoded[index++] = decodeString(29, e);
			if((n += chunkLength) < len) {
				chunkLength = s.charAt(n);
				continue;
			}
			break;
		}
		linkPatterns = decoded;
	}
}
