package unnamed;

import java.util.EnumSet;

/**
 * Text helpers of the tokenizers: hex digits, code points, positions in lines
 * and error messages that point at a place in the text.
 */
public class TextUtil {

	/**
	 * @return the value 0-15 of a hex digit, or -1 if c is none
	 */
	public static byte hexValue(char c) {
		if (c >= '0' && c <= '9')
			return (byte) (c - '0');
		if (c >= 'a' && c <= 'f')
			return (byte) (c - 'a' + 10);
		if (c >= 'A' && c <= 'F')
			return (byte) (c - 'A' + 10);
		return -1;
	}

	/**
	 * @return the code point at index in text[0..end), or -1 outside it
	 */
	public static int codePointAt(int index, char[] text, int end) {
		if (index < 0 || index >= end)
			return -1;
		return Character.codePointAt(text, index, end);
	}

	/**
	 * @return the offset of pos from the start of its line in text[0..end)
	 */
	public static int offsetOf(int pos, char[] text, int end) {
		return pos - lineStart(pos, text, end);
	}

	/**
	 * Writes an error message that names the source, the line and the place.
	 * @param source the name of the source, or null or empty
	 * @param message the message
	 * @param text the text
	 * @param end the end of the text
	 * @param pos the first position of the place
	 * @param len the length of the place
	 * @param flags how to write it
	 * @return "source:line: message", then the line and a marker under the place;
	 *         with {@link ScanFlag#SINGLE_LINE} "source:line:column: message"
	 */
	public static String format(String source, String message, char[] text, int end, int pos, int len, EnumSet<ScanFlag> flags) {
		pos = Math.max(0, Math.min(pos, end));
		if (flags.contains(ScanFlag.AT_OR_BEFORE)) {
			int p = pos;
			while (p > 0 && Character.isWhitespace(text[p - 1]))
				p--;
			if (p > 0 && lineStart(pos, text, end) > p) {
				pos = p;
				len = 1;
			}
		}
		int start = lineStart(pos, text, end);
		int lineEnd = pos;
		while (lineEnd < end && text[lineEnd] != '\n' && text[lineEnd] != '\r')
			lineEnd++;
		int line = 1;
		for (int i = 0; i < start; i++) {
			if (text[i] == '\n')
				line++;
		}
		String where = (source == null || source.isEmpty() ? "" : source + ":") + line + ":";
		if (flags.contains(ScanFlag.SINGLE_LINE))
			return where + (pos - start + 1) + ": " + message;
		StringBuilder b = new StringBuilder(where).append(' ').append(message).append('\n');
		b.append(text, start, lineEnd - start).append('\n');
		for (int i = start; i < pos; i++)
			b.append(text[i] == '\t' ? '\t' : ' ');
		for (int i = Math.max(1, Math.min(len, lineEnd - pos)); i > 0; i--)
			b.append('^');
		return b.toString();
	}

	private static int lineStart(int pos, char[] text, int end) {
		int i = Math.min(pos, end);
		while (i > 0 && text[i - 1] != '\n' && text[i - 1] != '\r')
			i--;
		return i;
	}
}
