/*
 * Session hook whose close disposes the input dialog's window; reset does nothing.
 */
package unnamed;

class DialogCloser implements DialogListener
{
	final InputDialog inputDialog;

	DialogCloser(InputDialog inputDialog)
	{
		this.inputDialog = inputDialog;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void close()
	{
		inputDialog.dialog.dispose();
	}
}
