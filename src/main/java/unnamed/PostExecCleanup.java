/*
 * Post-execution handler that first forwards the data to an optional delegate, then resets a
 * single source file, or every source file when none was given, via update(false, false, false,
 * false), and refreshes each reset file in the main frame.
 */
package unnamed;

import solsavo.tool.PostExecData;

public class PostExecCleanup implements PostExecHandler {
    private SourceFile node;
    private PostExecHandler delegate;

    //============================================================
    // Ctor

    public PostExecCleanup(PostExecHandler delegate, SourceFile node) {
        this.delegate = delegate;
        this.node = node;
    }

    //============================================================
    // Core

    @Override
    public void onPostExec(PostExecData data) {
        if (delegate != null) {
            delegate.onPostExec(data);
        }

        // A null node means the cleanup applies to all files from SourceFile.getAll().
        if (node != null) {
            // A single node is skipped if it no longer exists; the all-files branch has no such
            // check.
            if (SourceFile.exists(node)) {
                releaseNode(node);
            }
        }
        else {
            for (SourceFile n : SourceFile.getAll()) {
                releaseNode(n);
            }
        }
    }

    private void releaseNode(SourceFile target) {
        target.update(false, false, false, false);
        MainFrame.getInstance().refresh(target);
    }
}
