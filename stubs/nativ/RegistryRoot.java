// Stand-in for the native helper library's registry hive names (package nativ, JNI code that cannot be had).
package nativ;

public enum RegistryRoot {
	HKEY_CLASSES_ROOT
}
