/*
 * Edits one entry of the controller's entryTableModel through a name field and a value field. On
 * the command matching labels[6], the two fields are joined as "name value", normalized by
 * EntryListDialog2 and wrapped in a QualifiedName. If the model reports no duplicate, adding mode
 * appends the entry and edit mode overwrites the row at index. Edit mode is modal and needs
 * loadEntry called first to choose the row and fill the fields. Adding mode is non-modal and
 * offers a pin toggle.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class EntryEditDialog extends SolsaVoDialog implements ActionListener
{
	private JTextField nameField,valueField;
	private PinToggleButton pinToggle;

	private boolean adding;
	/**
	 * The row being edited. It stays -1 until loadEntry sets it, and it is passed to both the
	 * duplicate check and setRow.
	 */
	private int index=-1;

	final EntryListDialog2 controller; 

	private static final String[] labels;
	// Decodes the two packed label tables: the first with key 75, the second with key 88.
	static {
		final String[] strs = new String[22];
		java.util.Arrays.fill(strs, "");
		int j = 0;
		String out = "";
		int len = out.length();
		int k = 3;
		int i = -1;
		int key = 75;
		
		// Each pass decodes the k chars after position i. The char just past that chunk gives the
		// next chunk's length. After the first table, the loop runs once more with the other key
		// and a starting length of 15.
		while (len > 0) {
			strs[j++] = decodeString(key, toXorChars(out.substring(++i, i + k)));
			if ((i += k) < len) {
				k = out.charAt(i);
				continue;
			}
			if (key == 88) {
				break;
			}
			out = "";
			len = out.length();
			k = 15;
			i = -1;
			key = 88;
		}
		
		labels = strs;		
	}
	
	EntryEditDialog(final EntryListDialog2 controller, boolean doModal)
	{
		super(controller.dialog,false);
		this.controller=controller;
		adding=doModal;
		if(!adding) setModal(true);

		FormPanel f = new FormPanel();
		getContentPane().add(f);

		if(adding){
			pinToggle=new PinToggleButton(labels[13],labels[7],
										IconFactory.getIcon(IconKind.PIN),IconFactory.getIcon(IconKind.PIN_OFF),
										labels[2],false);
			pinToggle.setMargin(new Insets(0,0,0,0));
			f.add(pinToggle,512);
		}

		f.addLabel(labels[18],523);

		f.addLabel(labels[14],34305);
		nameField=new LabeledTextField(30,labels[14]);
		f.add(nameField,3);

		f.addLabel(labels[9],34305);
		f.addLabel(labels[5],33793);
		valueField=new HintTextField(labels[9]);
		
		f.add(valueField,3);

		f.addButtons(labels[16],labels[4],515,this);
		f.finishLayout();

		setTitle(adding ? labels[8] : labels[17]);
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		String cmd=ev.getActionCommand();

		if(cmd.equals(labels[6]))
		{
			String name=nameField.getText().trim();
			String value=valueField.getText().trim();
			
			// A warning is shown only when both fields are empty, so a name alone or a value alone
			// is accepted.
			if(name.equals("")){
				if(value.equals("")){
					OptionDialog.showWarning(this,labels[21]);
					return;
				}
			}
		

			try {
				QualifiedName newEntry = new QualifiedName(EntryListDialog2.normalizeEntry(name+" "+value));
			
				if (controller.entryTableModel.isDuplicate(newEntry,index)) {
					OptionDialog.showWarning(this,labels[3]);
					return;
				} 

				if (adding) {			
					controller.entryTableModel.addRow(newEntry);					
				}
				else{
					controller.entryTableModel.setRow(newEntry, index);
				}
			}
			catch (InvalidNameException e) {
				OptionDialog.showWarning(this,labels[20]+ErrorMessages.messageOf(e)
				);
				return;
			}
					
			// In edit mode pinToggle is null, so the dialog always hides after a successful save.
			if(pinToggle!=null && pinToggle.isPinned()) return;
			setVisible(false);
		}
		else if(cmd.equals(labels[11]))
		{
			setVisible(false);
		}
	}

	public void clearFields()
	{
		nameField.setText("");
		valueField.setText("");
		pack();
	}

	public void loadEntry(int index)
	{
		this.index=index;
		final QualifiedName qualifiedName = (QualifiedName) controller.entryTableModel.getRow(index);
		final String key = QualifiedName.leftOf(qualifiedName);
		// These three keys load an empty name and a fixed value text instead of being split.
		if (key.equals(labels[15])) {
			nameField.setText("");
			valueField.setText(labels[19]);
		}
		else if (key.equals(labels[1])) {
			nameField.setText("");
			valueField.setText(labels[12]);
		}
		else if (key.equals(labels[10])) {
			nameField.setText("");
			valueField.setText(labels[0]);
		}
		else {
			// The key is split at its first space, which reverses the name+" "+value join: "a b c"
			// gives name "a" and value "b c". A key with no space goes wholly into the name.
			int spaceIndex = QualifiedName.leftOf(qualifiedName).indexOf(' ');
			if (spaceIndex < 0) {
				nameField.setText(QualifiedName.leftOf(qualifiedName));
				valueField.setText("");
			}
			else {
				nameField.setText(QualifiedName.leftOf(qualifiedName).substring(
					0,
					spaceIndex)
				);
				valueField.setText(
					QualifiedName.leftOf(qualifiedName).substring(spaceIndex+1)
					);
			}
		}
		
		pack();
	}

	private static char[] toXorChars(String s) { 
		final char[] chars = s.toCharArray();	
		// Only single-char chunks get this extra XOR before decoding.
		if (chars.length == 1)
			chars[0]^=0x33;
		return chars;
	}
	
	private static String decodeString(int key1, char[] ss) { 
		for (
			int key2 = key1, i = 0, n = ss.length;
			i <n;
			i++) {

			final char c = ss[i];
			// Each char is XORed with the key and with a mask that repeats every 7 positions.
			ss[i] = (char) (
				c^  key2 ^
					(
					(i % 7) == 0 ? 32 : 
					(i % 7) == 1 ? 35 :
					(i % 7) == 2 ? 96 :
					(i % 7) == 3 ? 37 :
					(i % 7) == 4 ? 25 :
					(i % 7) == 5 ? 113 :
					51
					)
				);
		}
		return new String(ss).intern();
	}
}
