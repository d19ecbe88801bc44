// Stand-in for the native helper library's environment lookup (package nativ, JNI code that cannot be had):
// reads the process environment through the JDK; an unset or unnamed variable throws, as callers expect.
package nativ;

public final class NativeEnv {
	private NativeEnv() {
	}

	/** Returns the value of the environment variable {@code name}; throws if it is not set. */
	public static String getProperty(String name) throws NativeException {
		String value = name == null || name.isEmpty() ? null : System.getenv(name);
		if (value == null) {
			throw new NativeException("environment variable not set: " + name);
		}
		return value;
	}
}
