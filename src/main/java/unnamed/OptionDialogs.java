/*
 * Shows an options dialog with one pre-checked checkbox for each requested DialogOption and
 * returns the user's choices. It returns null if the dialog closes without the confirming command.
 * Label and checkbox text come from a string table decoded once at class load, and the MULTIPLE
 * option picks the wording. A button listener sets a one-element flag, which is read once
 * setVisible(true) returns.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

import solsavo.tool.SolsaVoDialog;

public class OptionDialogs {

	public static ActionChoice showOptionsDialog(final String title, final EnumSet<DialogOption> displayOptions, final Component parentComp) {
		// MULTIPLE adds no controls; it only chooses between two table entries for each label and
		// checkbox text.
		boolean isMultiple = displayOptions.contains(DialogOption.MULTIPLE);

		FormPanel form = new FormPanel();
		form.add(new TitleLabel(title), 33283);

		// Each checkbox stays null when its option is absent; the result construction turns a null
		// box into false.
		JCheckBox openCB = null;

		if (displayOptions.contains(DialogOption.OPEN)) {
			form.addLabel(isMultiple ? labels[15] : labels[7], 33793);
			openCB = new JCheckBox(isMultiple ? labels[9] : labels[0], true);
			form.add(openCB, 32769);
		}

		JCheckBox inProjCB = null;

		if (displayOptions.contains(DialogOption.IN_PROJECTS)) {
			form.addLabel(isMultiple ? labels[16] : labels[2], 33793);
			inProjCB = new JCheckBox(isMultiple ? labels[12] : labels[10], true);
			form.add(inProjCB, 32769);
		}

		JCheckBox isProjCB = null;

		if (displayOptions.contains(DialogOption.IS_PROJECT)) {
			form.addLabel(isMultiple ? labels[4] : labels[18], 33793);
			isProjCB = new JCheckBox(isMultiple ? labels[11] : labels[17], true);
			form.add(isProjCB, 32769);
		}

		JCheckBox hasClsCB = null;

		if (displayOptions.contains(DialogOption.HAS_CLASSES)) {
			form.addLabel(isMultiple ? labels[13] : labels[1], 33793);
			// This checkbox text is the same whether or not MULTIPLE is set, unlike the other
			// three.
			hasClsCB = new JCheckBox(labels[3], true);
			form.add(hasClsCB, 32769);
		}

		form.addSpacing(97);

		SolsaVoDialog dialog = SolsaVoDialog.createDialog(parentComp, true);
		dialog.getContentPane().add(form);

		// A one-element array is used because the lambda can only capture effectively final
		// locals; it turns true only when the action command equals table entry 6.
		final boolean[] selected = new boolean[1];
		form.addButtons(labels[5], labels[8], 515, (e) -> {
			if (e.getActionCommand().equals(labels[6])) {
				selected[0] = true;
			}

			// Every button hides the dialog, so both confirming and cancelling end the wait; only
			// the flag tells them apart.
			dialog.setVisible(false);
		});

		form.finishLayout();

		dialog.setTitle(labels[14]);
		dialog.setDoublePack(true);
		dialog.pack();
		dialog.setLocationRelativeTo(parentComp);
		dialog.setVisible(true);

		// Callers must check for null, which stands for a cancelled dialog, before reading any
		// choice.
		if (!selected[0]) {
			return null;
		}
		else {
			// The four booleans follow the order in which the checkbox rows were added.
			return new ActionChoice((openCB != null && openCB.isSelected()),
									(inProjCB != null && inProjCB.isSelected()),
									(isProjCB != null && isProjCB.isSelected()),
									(hasClsCB != null && hasClsCB.isSelected()),
									null);
		}
	}

	private static final String[] labels;

	private static char[] xorChars(final String str) {
		final char[] chars = str.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 27;
		}
		
		return chars;
	}
	
	/**
	 * Works the same way as the decoder in DisplayNames, but with its own seven masks and one-char
	 * flip value.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 44;
					break;
					
				case 1:
					mask = 86;
					break;
					
				case 2:
					mask = 38;
					break;
					
				case 3:
					mask = 58;
					break;
					
				case 4:
					mask = 71;
					break;
					
				case 5:
					mask = 29;
					break;
					
				default:
					mask = 27;
					break;
			}
			
			chars[i] ^= key ^ mask;
		}
	
		return new String(chars).intern();
	}
	
	// Decodes the string table from two length-prefixed encoded blocks
	static {
		String[] table = new String[19];
		java.util.Arrays.fill(table, "");
		int curIdx = 0;
		String str = "";
		int strLen = str.length();
		char partLen = '\n';
		int pos = -1;

		// The 19-entry table limits the two blocks together to at most 19 parts.
		outer:
		while (strLen > 0) {
			int xorKey = 56;
			pos++;
			String part = str.substring(pos, pos + partLen);
			boolean secondBlock = false;

			while (true) {
				String decoded = decodeString(xorKey, xorChars(part));

				if (secondBlock) {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
					}
					else {
						break outer;
					}
				}
				else {
					table[curIdx++] = decoded;
					if ((pos += partLen) < strLen) {
						partLen = str.charAt(pos);
						continue outer;
					}

					str = "";
					strLen = str.length();
					partLen = '\r';
					pos = -1;
				}

				xorKey = 96;
				pos++;
				part = str.substring(pos, pos + partLen);
				secondBlock = true;
			}
		}
		labels = table;
	}
	
}
