/*
 * Modal dialog that asks for a new item name and three options, then creates a temporary file for
 * it in the owner's cache directory. The item is added to the cache and the owner's list before
 * cache.listener.create runs. If create returns false, all of this is undone and the dialog stays
 * open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NameEntryDialog extends SolsaVoDialog implements ActionListener
{
	NameEntryDialog(SavedItemsDialog owner)
	{
		super(owner, true);
		this.owner = owner;
		setTitle(strings[15]);
		FormPanel fp = new FormPanel();
		getContentPane().add(fp);
		String tfLabelString = strings[13];
		fp.addLabel(" " + tfLabelString, 34305);
		nameField = new LabeledTextField(30, tfLabelString);
		fp.add(nameField, 3);
		tempRadio = new JRadioButton(strings[8]);
		fp.add(tempRadio, 33793);
		defaultRadio = new JRadioButton(strings[4]);
		fp.add(defaultRadio, 33793);
		persistRadio = new JRadioButton(strings[2]);
		fp.add(persistRadio, 32769);
		openCheck = new JCheckBox(strings[7]);
		fp.add(openCheck, 32769);
		// The group makes the three radio buttons mutually exclusive, and resetFields selects the
		// default one.
		ButtonGroup bg = new ButtonGroup();
		bg.add(tempRadio);
		bg.add(defaultRadio);
		bg.add(persistRadio);
		fp.addButtons(strings[3], strings[1], 515, this);
		resetFields();
		fp.finishLayout();
		pack();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String c = e.getActionCommand();
		if(c.equals(strings[11]))
		{
			String name = nameField.getText();
			// An empty name or one already in itemsByName only shows a message and leaves the
			// dialog open.
			if(name.length() == 0)
				OptionDialog.showMessage(this, strings[5]);
			else if(owner.cache.itemsByName.containsKey(name))
				OptionDialog.showMessage(this, strings[14] + name + strings[16]);
			else
			{
				File file;
				try
				{
					// createTempFile makes a new, uniquely named file in the cache directory for
					// this item.
					file = File.createTempFile(strings[6], strings[12], owner.cache.directory);
				}
				catch(IOException ex)
				{
					OptionDialog.showMessage(this, strings[9] + ErrorMessages.messageOf(ex));
					return;
				}
				NamedFile2 nf = new NamedFile2(name, file);
				// The item goes to index 0 of items and into itemsByName, and the list is
				// refreshed, all before create is called.
				owner.cache.items.add(0, nf);
				owner.cache.itemsByName.put(name, nf);
				SavedItemsDialog.refreshFrom(owner);
				boolean persist = persistRadio.isSelected();
				boolean temporary = tempRadio.isSelected();
				boolean openAutomatically = openCheck.isSelected();
				// A false result from create deletes the file, removes both cache entries,
				// refreshes the list and reports the current items to the listener.
				if(!owner.cache.listener.create(name, file, persist, temporary, openAutomatically))
				{
					FileUtils.deleteFile(file, strings[0]);
					owner.cache.itemsByName.remove(name);
					owner.cache.items.remove(nf);
					SavedItemsDialog.refreshFrom(owner);
					owner.cache.listener.itemsChanged(owner.cache.currentItems());
				}
				else
					setVisible(false);
			}
		}
		else if(c.equals(strings[10]))
			setVisible(false);
	}
	
	private void resetFields()
	{
		nameField.setText("");
		defaultRadio.setSelected(true);
		openCheck.setSelected(true);
	}
	
	/**
	 * Lets SavedItemsDialog clear the form each time it shows this dialog.
	 */
	static void resetFieldsOf(NameEntryDialog dia)
	{
		dia.resetFields();
	}

	final SavedItemsDialog owner;
	private JTextField nameField;
	private JRadioButton tempRadio;
	private JRadioButton defaultRadio;
	private JRadioButton persistRadio;
	private JCheckBox openCheck;

	
	
	private static final String[] strings;
	/**
	 * Each char is XORed with key and with one of seven constants picked by position modulo 7, and
	 * the result is interned.
	 */
	private static String decodeString(int key, char[] chars)
	{
		for(int i = 0, len = chars.length, k = key; i < len; i++, k = key) {
			chars[i] = (char) (chars[i] ^ (k ^ switch(i % 7){case 0 -> 102;case 1 -> 54;case 2 -> 50;case 3 -> 55;case 4 -> 83;case 5 -> 6;default -> 57;}));
		}
		return new String(chars).intern();
	}
	private static char[] decodeChars(String str)
	{
		char[] c = str.toCharArray();
		if(c.length == 1)
			c[0] ^= 57;
		return c;	
	}

	static {
		// Fills strings from two blocks of segments. c holds the current segment length, and the
		// char after each segment gives the next length. The second block has its own first length
		// and key, and any unfilled slots stay "".
		String[] arrayOfString = new String[17];
		java.util.Arrays.fill(arrayOfString, "");
		int i = 0;
		String str = "";
		int d = str.length();
		char c = '\025';
		int h = -1;
		int key = 109;
		boolean last = false;
		// two encoded blocks, each made of length-prefixed segments
		while(d > 0) {
			String s = str.substring(++h, h + c);
			arrayOfString[i++] = decodeString(key, decodeChars(s));
			if((h += c) < d) {
				c = str.charAt(h);
				continue;
			}
			if(last)
				break;
			str = "";
			d = str.length();
			c = '\r';
			h = -1;
			key = 47;
			last = true;
		}
		strings = arrayOfString;
	}
}
