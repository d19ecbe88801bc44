package unnamed;

import solsavo.tool.OutputListener;

/** Where a project tool run from a dialog (the documentation run of FileOptionsDialog) sends the lines it prints. */
interface Highlights extends OutputListener {
}
