/*
 * Progress callback that refreshes the shared SetupDialogs editor on each step. At the end it also
 * reapplies the look and feel and redraws. It does nothing while the editor is null.
 */
package unnamed;

final class ProjectListener3 implements ProgressCallback
{
	@Override
	public void begin()
	{
	}

	@Override
	public void handle(int progress, String title, String info)
	{
		if (SetupDialogs.editor == null)
			return;

		SetupDialogs.editor.updateView();
		SetupDialogs.editor.refreshView();
	}

	@Override
	public void end()
	{
		if (SetupDialogs.editor == null)
			return;

		SetupDialogs.editor.applyLookAndFeel();
		SetupDialogs.editor.updateView();
		SetupDialogs.editor.redraw();
		SetupDialogs.editor.refreshView();
	}
}
