// Stand-in for the native helper library's registry access (package nativ, JNI code that cannot be had):
// the JDK cannot read the registry, so every read throws and callers keep their defaults.
package nativ;

public final class Registry {
	private Registry() {
	}

	/** Reads a string value; there is no registry to read here, so it always throws. */
	public static String readString(RegistryRoot root, String key, String name) throws NativeException {
		throw new NativeException("registry not available: " + root + "\\" + key);
	}
}
