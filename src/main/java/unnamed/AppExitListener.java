/*
 * Forwards application lifecycle and command callbacks to the main frame. Start runs the frame's
 * static startup, and a command is passed straight through. Stop and reset are deferred to the
 * Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class AppExitListener implements CommandHandler {
    final MainFrame frame;

    AppExitListener(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void onStart() {
		MainFrame.startUp();
    }

    @Override
    public void onStop() {
        // Deferred with invokeLater so that the window closes on the event thread. It is skipped
        // when the shared instance is no longer running.
        SwingUtilities.invokeLater(() -> {if (MainFrame.instance.running) frame.closeWindow();});
    }

    @Override
    public void onCommand(String command,int flags,char c) {
        frame.runCommand(command,flags,c);
    }

    @Override
    public void onReset() {
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only a running frame has its active editor tracked again and is repainted.
				if(frame.running) {
					ActiveEditorTracker.track(frame);
					frame.repaint();
				}
			}
        });
    }
}
