// Stand-in for the native helper library's exception (package nativ, JNI code that cannot be had):
// thrown whenever the stand-in cannot answer, so callers take their own fallback.
package nativ;

public class NativeException extends Exception {
	public NativeException(String message) {
		super(message);
	}
}
