package solsavo.viewer.gui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.presentation.PresentationView;

/** Shows the element selected in a presentation view: its name and its value, or its type when shown as a reference. */
public class SubViewer
{
	private final JTextArea text = new JTextArea(1, 12);

	private SubViewer()
	{
		text.setEditable(false);
		text.setLineWrap(true);
		text.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	public static SubViewer createSubViewer(PresentationView<?> view, ViewerInitData viewerData)
	{
		return new SubViewer();
	}

	public JComponent getComponent()
	{
		return text;
	}

	/**
	 * @param address where the value is stored (may be null)
	 * @param references whether an object is shown as a reference (its type) rather than its text
	 */
	public void setValue(Value value, DebugContext context, String address, String name, boolean references)
	{
		String shown = "";
		if (value != null)
		{
			try
			{
				shown = references && value.getNativeValue() != null && value.getType(context).isObject()
					? value.getType(context).getName(context) : value.toString(context);
			}
			catch (ViewerException ex)
			{
				shown = ex.getMessage();
			}
			shown = (name == null ? "" : name + " = ") + shown + (address == null ? "" : " (" + address + ")");
		}
		text.setText(shown);
	}
}
