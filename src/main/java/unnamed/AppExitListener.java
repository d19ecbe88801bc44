package unnamed;

import javax.swing.SwingUtilities;

class AppExitListener implements CommandHandler {
    final MainFrame frame;

    AppExitListener(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void startUp() {
		MainFrame.startUp();
    }

    @Override
    public void exit() {
        SwingUtilities.invokeLater(() -> {if (MainFrame.instance.running) frame.closeWindow();});
    }

    @Override
    public void runCommand(String command,int flags,char c) {
        frame.runCommand(command,flags,c);
    }

    @Override
    public void raise() {
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(frame.running) {
					ActiveEditorTracker.track(frame);
					frame.repaint();
				}
			}
        });
    }
}
