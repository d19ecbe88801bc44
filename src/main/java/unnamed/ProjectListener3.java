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

		SetupDialogs.editor.refresh();
		SetupDialogs.editor.layoutPanels();
	}

	@Override
	public void end()
	{
		if (SetupDialogs.editor == null)
			return;

		SetupDialogs.editor.saveSettings();
		SetupDialogs.editor.refresh();
		SetupDialogs.editor.close();
		SetupDialogs.editor.layoutPanels();
	}
}
