// Stand-in for the native helper library's system folder lookup (package nativ, JNI code that cannot be had):
// answers from the JDK's own path properties (user.home, user.dir, java.io.tmpdir...); any other name throws,
// so callers keep their default location.
package nativ;

public final class NativeSystem {
	private NativeSystem() {
	}

	/** Returns the path the JDK property {@code name} holds; throws if there is none. */
	public static String getPath(String name) throws NativeException {
		String value = name == null || name.isEmpty() ? null : System.getProperty(name);
		if (value == null || value.isEmpty()) {
			throw new NativeException("no system path for: " + name);
		}
		return value;
	}
}
