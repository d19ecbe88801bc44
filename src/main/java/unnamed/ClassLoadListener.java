/*
 * Callback for a loaded class's names and loader, plus a separate hook for argument arrays.
 */
package unnamed;

public interface ClassLoadListener {
	public void onLoad(String className, String simpleName, String packageName, ClassLoader path);
	
	public void handleArgs(String[] args);
}
