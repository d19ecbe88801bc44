// Stand-in for the native helper library's file-name comparison (package nativ, JNI code that cannot be had):
// the platform's own ordering is not available, so it reports itself unavailable and callers use their
// natural ordering; compare falls back to a case-insensitive order.
package nativ;

public final class NativeComparer {
	private NativeComparer() {
	}

	public static boolean isAvailable() {
		return false;
	}

	public static int compare(String a, String b) {
		return a.compareToIgnoreCase(b);
	}
}
