package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.util.Arrays;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import solsavo.tool.SolsaVoDialog;

public class ComponentInspector
{
	private boolean visible;
	private Component owner;
	private JTextArea textArea;
	private JDialog dialog;
	private AWTEventListener listener = event -> showComponentInfo(event);
	private static final String[] labels;

	// Decodes the packed label strings: chunks of the first block use key 42, the second block key 82
	static
	{
		String[] decoded = new String[9];
		Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		outer:
		while (packedLength > 0)
		{
			int key = 42;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true)
			{
				String value = xorDecode(key, toCharBuffer(chunk));
				switch (phase)
				{
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u000e';
						pos = -1;
						break;
				}
				key = 82;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				phase = 0;
			}
		}
		labels = decoded;
	}

	public ComponentInspector(Component owner)
	{
		this.owner = owner;
	}

	public void setVisible(boolean visible)
	{
		if (visible == this.visible) return;
		this.visible = visible;
		if (visible)
		{
			SwingHelper.addGlobalListener(listener, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
					  | AWTEvent.MOUSE_MOTION_EVENT_MASK);
			if (dialog == null)
			{
				dialog = createDialog();
				dialog.pack();
				dialog.setLocationRelativeTo(owner);
			}
			dialog.setVisible(true);
		}
		else
		{
			SwingHelper.removeGlobalListener(listener);
			dialog.setVisible(false);
		}
	}

	private JDialog createDialog()
	{
		JDialog dialog = SolsaVoDialog.createDialog(owner, false);
		dialog.setTitle(labels[2]);
		Container container = dialog.getContentPane();
		container.setLayout(new BorderLayout());
		textArea = new StyledTextArea(6, 40, labels[1]);

		container.add(textArea, labels[5].isEmpty() ? null : labels[5]);
		return dialog;
	}

	private void showComponentInfo(AWTEvent event)
	{
		if(event.getID() != FocusEvent.FOCUS_GAINED) return;
		Component component = ((ComponentEvent) event).getComponent();
		StringBuilder info = new StringBuilder();

		info.append(labels[8]);
		info.append(component.toString());

		AccessibleContext ac = component.getAccessibleContext();
		if (ac != null)
		{
			info.append(labels[3]);
			info.append(ac.getAccessibleName());

			if(component instanceof AbstractButton)
			{
				info.append(labels[7]);
				info.append(((AbstractButton) component).getText());
				info.append(labels[6]);
				info.append(((AbstractButton) component).getActionCommand());
			}
		}

		Component parent = component.getParent();
		info.append(labels[0]);

		if(parent != null && parent.getAccessibleContext() != null)
		{
			info.append(labels[4]);
			info.append(parent.getAccessibleContext().getAccessibleName());
		}
		textArea.setText(info.toString());
	}

	private static char[] toCharBuffer(String data) {
		char[] buf = data.toCharArray();
		if (buf.length == 1) {
			buf[0] ^= 54;
		}
		return buf;
	}

	private static String xorDecode(int byteXor, char[] data) {
		char[] newBuf = Arrays.copyOf(data, data.length);
		int xor;

		for(int i = 0; i < newBuf.length; i ++) {
			switch (i % 7) {
				case 0:
					xor = 86 ^ byteXor;
					break;

				case 1:
					xor = 108 ^ byteXor;
					break;

				case 2:
					xor = 113 ^ byteXor;
					break;

				case 3:
					xor = 85 ^ byteXor;
					break;

				case 4:
					xor = 93 ^ byteXor;
					break;

				case 5:
					xor = 89 ^ byteXor;
					break;

				default:
					xor = 54 ^ byteXor;
					break;
			}

			newBuf[i] ^= xor;
		}

		return new String(newBuf).intern();
	}
}
