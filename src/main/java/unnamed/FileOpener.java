package unnamed;

class FileOpener implements Runnable
{
	private String fileName;

	FileOpener(String fileName)
	{
		this.fileName = fileName;
	}

	@Override
	public void run()
	{
		Launcher.openFile(fileName, Launcher.defaultOptions, false);
	}
}
