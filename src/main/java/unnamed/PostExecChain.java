/*
 * A PostExecHandler that deletes its file, if it has one, and then forwards the same event to the
 * next handler, so handlers can be chained.
 */
package unnamed;

import java.io.File;

import solsavo.tool.PostExecData;

public class PostExecChain implements PostExecHandler {

	private File file;
	private String name;
	private PostExecHandler next;
	
	public PostExecChain(final File file, final String name, final PostExecHandler next) {
		this.file = file;
		this.name = name;
		this.next = next;
	}
	
	@Override
	public void onPostExec(final PostExecData e) {
		if (file != null) {
			FileUtils.deleteFile(file, name);
		}
		
		if (next != null) {
			next.onPostExec(e);
		}
	}
	
}
