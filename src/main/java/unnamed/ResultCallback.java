/*
 * Callback that receives a name-validation result and is then told the work has finished.
 */
package unnamed;

public interface ResultCallback {

	public void handleResult(NameValidator result);
	
	public void onFinished();
}
