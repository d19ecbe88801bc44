/*
 * A callback that receives post-execution data; PostExecChain implements it to link handlers in
 * sequence.
 */
package unnamed;

import solsavo.tool.PostExecData;

public interface PostExecHandler {

	public void onPostExec(final PostExecData e);
	
}
