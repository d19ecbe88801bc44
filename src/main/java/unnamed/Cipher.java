package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Escapes names as {@code %XX} literals: file names in the system encoding, URLs in UTF-8.
 * Letters and digits of ASCII stay as they are; URLs also keep their colons and slashes.
 */
public final class Cipher {
	private static final Cipher instance = new Cipher(systemCharset());

	private final Charset fileCharset;

	private Cipher(Charset fileCharset) {
		this.fileCharset = fileCharset;
	}

	public static Cipher getInstance() {
		return instance;
	}

	private static Charset systemCharset() {
		try {
			return Charset.forName(System.getProperty("native.encoding"));
		} catch (RuntimeException e) {
			return Charset.defaultCharset();
		}
	}

	public String encodeFilename(String filename) {
		return encode(filename, fileCharset, "");
	}

	public String decodeFilename(String filename) {
		return decode(filename, fileCharset);
	}

	public String encodeURL(String url) {
		return encode(url, StandardCharsets.UTF_8, ":/");
	}

	public String decodeURL(String url) {
		return decode(url, StandardCharsets.UTF_8);
	}

	private static String encode(String text, Charset charset, String kept) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || kept.indexOf(c) >= 0)) {
				sb.append(c);
				continue;
			}
			// a surrogate pair is encoded as one character
			int end = Character.isHighSurrogate(c) && i + 1 < text.length() ? i + 2 : i + 1;
			for (byte b : text.substring(i, end).getBytes(charset)) {
				sb.append('%').append(StringUtils.toHexDigit((b >> 4) & 0xF)).append(StringUtils.toHexDigit(b & 0xF));
			}
			i = end - 1;
		}
		return sb.toString();
	}

	/** Turns each run of {@code %XX} literals back into characters; null if a literal is malformed. */
	private static String decode(String text, Charset charset) {
		StringBuilder sb = new StringBuilder(text.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '%') {
				int hi = i + 2 < text.length() ? Character.digit(text.charAt(i + 1), 16) : -1;
				int lo = hi < 0 ? -1 : Character.digit(text.charAt(i + 2), 16);
				if (lo < 0) {
					return null;
				}
				bytes.write(hi * 16 + lo);
				i += 2;
				continue;
			}
			if (bytes.size() > 0) {
				sb.append(new String(bytes.toByteArray(), charset));
				bytes.reset();
			}
			sb.append(c);
		}
		return sb.append(new String(bytes.toByteArray(), charset)).toString();
	}
}
