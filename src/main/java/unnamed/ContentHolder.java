/*
 * Carries either a byte array with an int or a single string; the constructor used leaves the
 * other fields unset.
 */
package unnamed;

public class ContentHolder {
	private byte[] data;
	private int size;
	private String text;

	public ContentHolder(byte[] keys, int byteXor) {
		data = keys;
		size = byteXor;
	}

	public ContentHolder(String string) {
		text = string;
	}

	public String getText() {
		return text;
	}

	public int getSize() {
		return size;
	}

	public byte[] getData() {
		return data;
	}
}
