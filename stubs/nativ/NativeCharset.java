// Stand-in for the native helper library's code page lookup (package nativ, JNI code that cannot be had):
// gives the JDK's native encoding; null when the JDK does not name one (callers then use the default charset).
package nativ;

public final class NativeCharset {
	private NativeCharset() {
	}

	/** Returns the name of the platform's native charset, or null. */
	public static String getName() {
		return System.getProperty("native.encoding");
	}
}
