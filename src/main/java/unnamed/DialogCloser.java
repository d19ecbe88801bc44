package unnamed;

class DialogCloser implements DialogListener
{
	final InputDialog this$0;

	DialogCloser(InputDialog this$0)
	{
		this.this$0 = this$0;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void close()
	{
		this$0.dialog.dispose();
	}
}
