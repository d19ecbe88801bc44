/*
 * Dialog listing a CacheManager's NamedFile2 items. Its commands add a name through
 * NameEntryDialog, delete the selected item and its file, sort the items, and open the selected
 * item through cache.listener. refreshList rebuilds the list model from cache.items. Deletion and
 * sorting also send the current items to cache.listener.itemsChanged.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class SavedItemsDialog extends SolsaVoDialog implements ActionListener
{
	public SavedItemsDialog(CacheManager cache, JDialog owner)
	{
		super(owner);
		this.cache = cache;
		initLayout();
	}
	
	public SavedItemsDialog(CacheManager cache, JFrame owner)
	{
		super(owner);
		this.cache = cache;
		initLayout();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String c = e.getActionCommand();
		if(c.equals(strings[4]))
			showNameDialog(null);
		else if(c.equals(strings[11]))
		{
			int indx = savedList.getSelectedIndex();
			NamedFile2 f = listModel.getElementAt(indx);
			String s = strings[14] + f.getName() + strings[8];
			// Button 0 confirms the deletion. An existing file is deleted first; if that delete
			// fails, a message is shown and the item stays in both the list and the cache.
			if(OptionDialog.showQuestion(this, s, strings[7], strings[15], strings[16]).getButton() == 0)
			{
				File file = f.getFile();
				if(file.exists())
					if(!file.delete())
					{
						s = strings[5] + file.getAbsolutePath() + strings[0];
						OptionDialog.showMessage(this, s);
						return;
					}
				// The item is removed from the model, itemsByName and items together, and then the
				// listener gets the current items.
				listModel.remove(indx);
				cache.itemsByName.remove(f.getName());
				cache.items.remove(f);
				cache.listener.itemsChanged(cache.currentItems());
			}
		}
		else if(c.equals(strings[13]))
			dispose();
		else if(c.equals(strings[9]))
		{
			// Sorts cache.items in place by NamedFile2's natural order, then rebuilds the model
			// from it.
			Collections.sort(cache.items);
			refreshList();
			cache.listener.itemsChanged(cache.currentItems());
		}
		else if(c.equals(strings[2]))
		{
			NamedFile2 item = listModel.getElementAt(savedList.getSelectedIndex());
			if(item != null)
				cache.listener.open(item.getFile());
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Drops the cache's reference to this dialog once the dialog is disposed.
		cache.dialog = null;
	}
	
	public void initLayout()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(strings[3]);
		FormPanel fp = new FormPanel();
		getContentPane().add(fp);
		savedList = new TitledList2(this, strings[6]);
		listModel = new DefaultListModel<>();
		savedList.setModel(listModel);
		refreshList();
		savedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Intermediate selection events are ignored, and the buttons follow whether any row is
		// selected.
		savedList.addListSelectionListener(event -> {
			if(event.getValueIsAdjusting()) return;
			setButtonsEnabled(savedList.getSelectedIndex() != -1);
		});
		fp.addSpan(new ListScrollPane(savedList, 15, 1), 542, 3);
		buttonBar = fp.addButtons(strings[10], 1, this, 16913);
		fp.addButtons(strings[16], strings[16], 515, this);
		fp.finishLayout();
		pack();
		setButtonsEnabled(false);
	}
	
	public void showNameDialog(Component caller)
	{
		if(nameDialog == null)
			nameDialog = new NameEntryDialog(this);
		// The name dialog is built once and reused. It is centred on this dialog when no caller is
		// given or this dialog is visible, otherwise on the caller.
		if(caller == null || isVisible())
			nameDialog.setLocationRelativeTo(this);
		else
			nameDialog.setLocationRelativeTo(caller);
		NameEntryDialog.resetFieldsOf(nameDialog);
		nameDialog.setVisible(true);
	}
	
	/**
	 * Sets every bar button to enabled, then overrides two of them: one depends on cache.directory
	 * being non-null, and the other is always enabled.
	 */
	private void setButtonsEnabled(boolean enabled)
	{
		buttonBar.setButtonsEnabled(enabled);
		buttonBar.findButton(strings[1]).setEnabled(cache.directory != null);
		buttonBar.findButton(strings[12]).setEnabled(true);
	}
	
	/**
	 * Rebuilds the model from cache.items in their current order.
	 */
	private void refreshList()
	{
		listModel.removeAllElements();
		for(NamedFile2 f : cache.items)
			listModel.addElement(f);
	}
	
	/**
	 * Lets NameEntryDialog refresh this list after it changes the cache.
	 */
	static void refreshFrom(SavedItemsDialog dia)
	{
		dia.refreshList();
	}

	private DropIndicatorList<NamedFile2> savedList;
	private DefaultListModel<NamedFile2> listModel;
	private ButtonBar2 buttonBar;
	private NameEntryDialog nameDialog;
	final CacheManager cache;

	
	
	private static final String[] strings;
	/**
	 * Uses the same position-keyed XOR as NameEntryDialog, with its own seven constants.
	 */
	private static String decodeString(int key, char[] chars)
	{
		for(int i = 0, len = chars.length, k = key; i < len; i++, k = key) {
			chars[i] = (char) (chars[i] ^ (k ^ switch(i % 7){case 0 -> 85;case 1 -> 29;case 2 -> 124;case 3 -> 53;case 4 -> 69;case 5 -> 6;default -> 7;}));
		}
		return new String(chars).intern();
	}
	private static char[] decodeChars(String str)
	{
		char[] c = str.toCharArray();
		if(c.length == 1)
			c[0] ^= 7;
		return c;	
	}

	static {
		// Builds strings from two blocks of length-prefixed segments, each block with its own key
		// and first length.
		String[] arrayOfString = new String[17];
		java.util.Arrays.fill(arrayOfString, "");
		int i = 0;
		String str = "";
		int d = str.length();
		char c = '$';
		int h = -1;
		int key = 50;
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
			c = '\t';
			h = -1;
			key = 64;
			last = true;
		}
		strings = arrayOfString;
	}
}
