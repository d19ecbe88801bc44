/*
 * Reads the pending file name and queues a FileOpener for it on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class StartupRunner implements Runnable
{
	@Override
	public void run()
	{
		String fileName = Launcher.getPendingFile();
		SwingUtilities.invokeLater(new FileOpener(fileName));
	}
}
