package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Base class for dialogs that edit the settings held by a {@link PrefsModel}.
 */
abstract class AbstractPrintPanel extends SolsaVoDialog implements ActionListener {

	/** The model holding the data to bind. */
	final PrefsModel model;

	/** The widgets for the settings, by setting number. */
	public SettingWidget[] controls;

	/** The widgets for the grid settings, by row and setting number. */
	public SettingWidget[][] boardControls;

	public String[] labels;

	/** Set while values are being loaded from the model. */
	public boolean loading;
	public boolean active;

	private static final String[] STRINGS = decrypt();

	/**
	 * Creates a new instance.
	 */
	AbstractPrintPanel(final PrefsModel model, final JFrame owner) {
		super(owner, false);
		this.model = model;
		labels = new String[] { STRINGS[11], STRINGS[25], STRINGS[1], STRINGS[6] };
		controls = new SettingWidget[106];
		boardControls = new SettingWidget[model.gridRows][];
		for (int row = 0; row < model.gridRows; row++) {
			boardControls[row] = new SettingWidget[71];
		}
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new CloseListener(this, model));
	}

	/**
	 * Responds to any button that's pressed in the dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		final String cmd = e.getActionCommand();
		if (cmd.equals(STRINGS[18])) {
			showHelp();
			return;
		}
		if (cmd.equals(STRINGS[26])) {
			resetAll(false);
			onLoaded();
		}
		if (cmd.equals(STRINGS[0]) || cmd.equals(STRINGS[23])) {
			if (isModified()) {
				final int h = model.version(84);
				commit();
				if (h != model.version(84) && cmd.equals(STRINGS[7])) {
					pack();
				}
			}
		}
		if (cmd.equals(STRINGS[3])) {
			setVisible(false);
		}
		if (cmd.equals(STRINGS[16])) {
			confirmClose();
		}
	}

	/**
	 * Confirms that it's okay to close the dialog.
	 */
	public void confirmClose() {
		if (isModified()) {
			if (!OptionDialog.ask(this, STRINGS[21])) return;
		}
		setVisible(false);
	}

	public void onOpen() {
	}

	/**
	 * Creates a button widget for a setting.
	 *
	 * @param id
	 *            the number of the setting to add
	 */
	public void addButton(final int id) {
		final ButtonWidget button = new ButtonWidget(model.items[id].name);
		controls[id] = new SettingWidget(button);
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		button.setMargin(new Insets(0, 0, 0, 0));
		controls[id].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Creates a text field widget for a setting.
	 *
	 * @param id
	 *            the number of the setting to add
	 */
	public void addTextField(final int id) {
		TextWidget field = null;
		if (model.items[id].kind == 1) {
			field = new PasswordWidget(4, model.items[id].name);
		} else if (model.items[id].kind == 0) {
			field = new TextWidget(4, model.items[id].name);
		}
		controls[id] = new SettingWidget(field);
		controls[id].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Creates a widget for a setting, chosen by the setting's kind.
	 *
	 * @param id
	 *            the number of the setting to add
	 */
	public void createSlider(final int id) {
		Component comp = null;
		if (model.items[id].kind == 1) {
			final ColorEntry item = (ColorEntry) model.items[id];
			comp = new SpinnerWidget(item.rangeMin, item.rangeMax, item.rangeMin);
		} else if (model.items[id].kind == 5) {
			comp = new FileChooserWidget(model.baseDirectory, false);
		} else if (model.items[id].kind == 0) {
			comp = new ColorOptionComboBox(4, model.items[id].name);
		} else if (model.items[id].kind == 2) {
			comp = new ActionWidget(this);
		} else if (model.items[id].kind == 3) {
			comp = new ColorOptionComboBox(5, model.items[id].name);
		} else if (model.items[id].kind == 4) {
			comp = new ColorOptionComboBox(6, model.items[id].name);
		} else if (model.items[id].kind == 6) {
			final IndexedComboBox dd = new IndexedComboBox(model.items[id].name);
			dd.addItem(STRINGS[24]);
			dd.addItem(STRINGS[17]);
			dd.addItem(STRINGS[8]);
			comp = dd;
		} else if (model.items[id].kind == 7) {
			final IndexedComboBox dd = new IndexedComboBox(model.items[id].name);
			dd.addItem(STRINGS[27]);
			dd.addItem(STRINGS[14]);
			dd.addItem(STRINGS[9]);
			comp = dd;
		}
		controls[id] = new SettingWidget(comp);
		controls[id].setHorizontalTextPosition(SwingConstants.LEFT);
	}

	/**
	 * Adds a group of rows.
	 *
	 * @param panel         the FormPanel to which these rows should be added
	 * @param firstId       the first property number to add
	 * @param afterId       the id of the property after the last one to add
	 * @param hasListeners {@code true} to set the extra layout flag on the
	 *                     first two rows
	 * @param collector     the object with which embeddable widgets are
	 *                     registered (or null)
	 */
	public void addControlsBlock(final FormPanel panel, final int firstId, final int afterId, final boolean hasListeners,
						 final SelectableValueComboBox collector) {
		for (int id = firstId; id < afterId; id++) {
			addRow(panel, id - firstId, id, afterId - firstId, hasListeners, collector);
		}
	}

	/**
	 * Adds a group of rows.
	 *
	 * @param panel         the FormPanel to which these rows should be added
	 * @param ids           an array of ids corresponding to the rows to add
	 * @param hasListeners {@code true} to set the extra layout flag on the
	 *                     first two rows
	 * @param collector     the object with which embeddable widgets are
	 *                     registered (or null)
	 */
	public void addSettings(final FormPanel panel, final int[] ids, final boolean hasListeners,
						final SelectableValueComboBox collector) {
		for (int i = 0; i < ids.length; i++) {
			addRow(panel, i, ids[i], ids.length, hasListeners, collector);
		}
	}

	/**
	 * Adds a row to the dialog.
	 *
	 * @param panel         the FormPanel to which the row should be added
	 * @param listenerIndex the position of this row within its block
	 * @param id            the index of this property
	 * @param count         the number of settings in a block
	 * @param hasListener   {@code true} to set the extra layout flag if this is
	 *                     one of the first two rows
	 * @param collector     the object with which an embeddable widget is
	 *                     registered (or null)
	 */
	public void addRow(final FormPanel panel, final int listenerIndex, final int id, final int count,
					   final boolean hasListener, final SelectableValueComboBox collector) {
		int c = 0;
		if (listenerIndex < 2) {
			if (hasListener) c |= 0x200;
		}
		if (listenerIndex < count + count % 2 - 2) {
			c |= 0x400;
		}

		boolean needsMainLabel = true;
		if (model.items[id] instanceof BooleanEntry) {
			addButton(id);
			needsMainLabel = false;
		} else if (model.items[id] instanceof ColorEntry) {
			createSlider(id);
		} else if (model.items[id] instanceof ConfigEntry2) {
			addTextField(id);
		}

		final FormPanel settingPanel = new FormPanel();
		if (needsMainLabel) {
			settingPanel.addLabel(model.items[id].name,
				0x4022 | c)
				.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		if (needsMainLabel) {
			settingPanel.add(controls[id].getEditor(), 0x418a | c);
		} else {
			settingPanel.addSpan(controls[id].getEditor(), 0x4188 | c, 2);
		}
		settingPanel.endRow();
		panel.add(settingPanel, 17800);
		controls[id].setHorizontalTextPosition(SwingConstants.LEFT);

		if ((listenerIndex & 1) == 1 || listenerIndex == count - 1) {
			panel.add(controls[id], 0x8081 | c);
		} else {
			panel.add(controls[id], 0x8080 | c);
		}

		if (collector != null && controls[id].getEditor() instanceof ValueField) {
			collector.register((ValueField) controls[id].getEditor());
		}
	}

	/**
	 * Creates the widget for a setting, chosen by the setting's kind.
	 *
	 * @param id
	 *            the number of the setting to add
	 */
	public void createControl(final int id) {
		ValueHolder5 c = null;
		if (model.items[id].kind == 1) {
			c = new TextWidget(model.items[id].name);
		} else if (model.items[id].kind == 4) {
			model.loadChoices();
			final PrefixComboBox chooser = new PrefixComboBox(model.items[id].name);
			for (String choice : model.choices) {
				chooser.addItem(choice);
			}
			c = chooser;
		} else if (model.items[id].kind == 5) {
			c = new BoundedNumberWidget(3, 10, model.items[id].name);
		} else if (model.items[id].kind == 9) {
			c = new FileListPanel(false, id == 93, isReadOnly());
		} else if (model.items[id].kind == 11) {
			c = new FileListPanel(true, false, isReadOnly());
		} else if (model.items[id].kind == 12 || model.items[id].kind == 13 ||
			model.items[id].kind == 14)
		{
			PrefixComboBox chooser = new PrefixComboBox(model.items[id].name);
			Charset bestGuess;
			if (model.items[id].kind == 13) {
				bestGuess = CharsetUtil.getSystemCharset();
			} else if (model.items[id].kind == 14) {
				bestGuess = StandardCharsets.UTF_8;
			} else {
				bestGuess = Charset.defaultCharset();
			}
			for (CharsetOption entry : CharsetUtil.getCharsetOptions()) {
				Charset charset = entry.getCharset();
				if (charset == null) {
					chooser.addItem(STRINGS[4]);
					continue;
				}
				String nativeName = charset.displayName();
				if (!STRINGS[13].isEmpty() && nativeName.startsWith(STRINGS[13])) continue;
				String name = charset.name();
				boolean match = charset.equals(bestGuess);
				if (!name.equals(nativeName)) {
					nativeName += STRINGS[22] + name + "";
				}
				if (match) {
					nativeName += STRINGS[19];
				}
				chooser.addItem(nativeName);
			}
			c = chooser;
		} else {
			throw new InternalError(STRINGS[5]);
		}
		controls[id] = new SettingWidget((Component) c);
		controls[id].setHorizontalTextPosition(SwingConstants.LEFT);
		if ((model.items[id].mode & 2) != 0) {
			c.setEditable(true);
		}
	}

	/**
	 * Creates the widget for a grid setting, 10 columns wide.
	 *
	 * @param id
	 *            the number of the item to add
	 * @param row
	 *            the y-position of the row
	 * @see #addControl(int, int, int)
	 */
	public void addBoardControl(final int id, final int row) {
		addControl(id, row, 10);
	}

	/**
	 * Creates the widget for a grid setting, chosen by the setting's kind.
	 *
	 * @param id
	 *            the number of the item to add
	 * @param row
	 *            the y-position of the row
	 * @param numColumns
	 *            the size of the component, in columns
	 */
	public void addControl(final int id, final int row, final int numColumns) {
		ValueHolder5 c;
		if (model.gridItems[id].kind == 1) {
			c = new TextWidget(numColumns, model.gridItems[id].name);
		} else if (model.gridItems[id].kind == 2) {
			PrefixComboBox chooser = new PrefixComboBox(model.gridItems[id].name);
			chooser.addItem(STRINGS[12]);
			chooser.addItem(STRINGS[15]);
			chooser.addItem(STRINGS[10]);
			c = chooser;
		} else if (model.gridItems[id].kind == 5) {
			c = new BoundedNumberWidget(3, 10, model.gridItems[id].name);
		} else if (model.gridItems[id].kind == 7) {
			c = new EditableListWidget(this, model.gridItems[id].name, false, STRINGS[2]);
		} else if (model.gridItems[id].kind == 15) {
			c = new EditableListWidget(this, model.gridItems[id].name, true, STRINGS[28]);
		} else {
			throw new InternalError(STRINGS[20]);
		}
		boardControls[row][id] = new SettingWidget((Component) c);
		if ((model.gridItems[id].mode & 2) != 0) {
			c.setEditable(true);
		}
	}

	/**
	 * Handles the command that ends the action listener early.
	 */
	public abstract void showHelp();

	/**
	 * Tests whether the current settings in the dialog differ from those
	 * currently listed in the model object.
	 *
	 * @return {@code true} if the current settings have changed, {@code false}
	 *         otherwise
	 */
	public boolean isModified() {
		for (int y = 0; y < model.gridRows; y++) {
			for (int x = 0; x < 71; x++) {
				if (boardControls[y][x] != null) {
					if (!boardControls[y][x].getValue().equals(model.gridValues[y][x])) {
						return true;
					}
					if (boardControls[y][x].isSelected() != model.gridSelected[y][x]) {
						return true;
					}
				}
			}
		}
		for (int id = 0; id < 106; id++) {
			if (controls[id] != null) {
				if (!controls[id].getValue().equals(model.rowValues[id])) {
					return true;
				}
				if (controls[id].isSelected() != model.rowSelected[id]) return true;
			}
		}
		return false;
	}

	/**
	 * Reloads all of the dialog's components from the model.
	 *
	 * @param detail not used
	 */
	public void resetAll(@SuppressWarnings("unused") final boolean detail) {
		loadFrom(-1);
	}

	/**
	 * Loads values from the model into the dialog. Of the grid, only row
	 * {@code idx} is loaded, or every row if {@code idx} is negative.
	 *
	 * @param idx
	 *            the grid row to load, or -1 to load everything
	 */
	public void loadFrom(final int idx) {
		loading = true;
		for (int y = Math.max(idx, 0); y < model.gridRows; y++) {
			for (int x = 0; x < 71; x++) {
				if (boardControls[y][x] != null) {
					boardControls[y][x].setSelected(model.gridSelected[y][x]);
					boardControls[y][x].setValue(model.gridValues[y][x]);
					Object def = model.gridItems[x].value;
					if (model.overrides != null) {
						def = model.overrides.gridOverrides[y][x];
					}
					boardControls[y][x].applyDefault(def);
				}
			}
			if (idx >= 0) break; // update only one row
		}
		for (int id = 0; id < 106; id++) {
			if (controls[id] != null) {
				controls[id].setValue(model.rowValues[id]);
				controls[id].setSelected(model.rowSelected[id]);
				Object def = model.items[id].value;
				if (model.overrides != null) {
					def = model.overrides.rowOverrides[id];
				}
				controls[id].applyDefault(def);
			}
		}
		loading = false;
	}

	/**
	 * Sets the values specified in the dialog in the model object.
	 */
	public void commit() {
		for (int y = 0; y < model.gridRows; y++) {
			for (int x = 0; x < 71; x++) {
				if (boardControls[y][x] != null) {
					model.gridValues[y][x] = boardControls[y][x].getValue();
					model.gridSelected[y][x] = boardControls[y][x].isSelected();
				}
			}
		}
		for (int id = 0; id < 106; id++) {
			if (controls[id] != null) {
				model.rowValues[id] = controls[id].getValue();
				model.rowSelected[id] = controls[id].isSelected();
			}
		}
		applyChanges();

		if (model.isSaved()) {
			MainFrame.getInstance().settingsChanged();
		} else {
			final SourceFile tracker = SourceFile.of(model);
			if (tracker != null) tracker.save();
		}
	}

	public void onLoaded() {}

	/**
	 * Called after the dialog's values have been stored in the model.
	 */
	public abstract void applyChanges();

	/**
	 * Shows (or hides) the dialog.
	 *
	 * @param show {@code true} to show it, {@code false} to hide it
	 */
	@Override
	public void setVisible(final boolean show) {
		if (show) {
			if (!isVisible()) {
				pack();
				SwingUtilities.invokeLater(() -> pack());
			}
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(show);
		if (show) {
			resetAll(true);
			onLoaded();
		} else if (model.listener != null) {
			model.listener.setShowing(false);
		}
	}

	/**
	 * Tells the dialog to refresh its default values
	 */
	public void refreshDefaults() {
		for (int id = 0; id < 106; id++) {
			if (controls[id] != null) {
				Object def = model.items[id].value;
				if (model.overrides != null) {
					def = model.overrides.rowOverrides[id];
				}
				controls[id].applyDefault(def);
			}
		}
		for (int y = 0; y < model.gridRows; y++) {
			for (int x = 0; x < 71; x++) {
				if (boardControls[y][x] != null) {
					Object def = model.gridItems[x].value;
					if (model.overrides != null) {
						def = model.overrides.gridOverrides[y][x];
					}
					boardControls[y][x].applyDefault(def);
				}
			}
		}
	}

	private boolean isReadOnly() {
		return false;
	}

	private static char[] toCharArrayKeyed(final String input) {
		final char[] chars = input.toCharArray();
		if (chars.length < 2) chars[0] ^= 'M';
		return chars;
	}

	private static String[] decrypt() {
		final String[] strings = new String[29];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		count = decryptChunks(strings, count, "", 5, 5);
		decryptChunks(strings, count, "", 3, 75);
		return strings;
	}

	/**
	 * Decodes a sequence of chunks, each one preceded by a character that
	 * holds its length (except the first, whose length is given).
	 */
	private static int decryptChunks(final String[] out, int count, final String input, int length, final int key) {
		int pos = 0;
		while (input.length() > 0) {
			out[count++] = decryptString(key, toCharArrayKeyed(input.substring(pos, pos + length)));
			pos += length;
			if (pos >= input.length()) {
				return count;
			}
			length = input.charAt(pos);
			pos++;
		}
		return count;
	}

	private static String decryptString(int idx, final char[] arr) {
		for (int i = 0; i < arr.length; i++) {
			final int key;
			switch (i % 7) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 'P';
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = ':';
					break;
				case 4:
					key = 'c';
					break;
				case 5:
					key = '_';
					break;
				default:
					key = 'M';
					break;
			}
			arr[i] ^= key ^ idx;
		}
		return new String(arr).intern();
	}
}
