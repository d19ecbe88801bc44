/*
 * Forwards compilation and evaluation results to the main frame on the Swing event thread. It
 * carries the newline flag, Ctrl state and line number captured when it was created.
 */
package unnamed;

import javax.swing.SwingUtilities;

class CompileCallback implements EvaluationNotifier {
	
	final MainFrame frame;
	final boolean newlineSent;
	final boolean ctrlDown;
	final int line;
	CompileCallback(MainFrame this_, boolean newlineSent, boolean ctrlDown, int line) {
frame = this_;
this.newlineSent = newlineSent;
this.ctrlDown = ctrlDown;
this.line = line;
	}

	@Override
	public void onCompilationComplete(CompilationResult resultAddr, ViewerActions handler) {
	  // The result is posted with invokeLater and dropped if the handler is no longer the frame's
	  // current actions, so a stale evaluation never updates the display.
	  SwingUtilities.invokeLater(() -> {
	    if (handler != frame.currentActions) {
	      return;
	    }
	    frame.showCompilation(resultAddr, newlineSent, ctrlDown, line);
	  });
	}

	@Override
	public void onResultAchieved(EvaluationResult result, 
	    ViewerActions handler) {
	  SwingUtilities.invokeLater(() -> {
	    if (handler != frame.currentActions) {
	      return;
	    }
	    frame.showResult(result, newlineSent, ctrlDown, line);
	  });
	}

}
