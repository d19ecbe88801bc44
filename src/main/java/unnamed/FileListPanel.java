package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The editor of a setting that lists files or folders: a table of entries
 * ({@link EncodedSetting}) with buttons that add, edit and remove them in an
 * {@link EditDialog}. In extension mode an entry is a file or folder with an
 * ending. The value is the entries' texts, a line each; the parts of an entry
 * are escaped by {@link #cipher}.
 */
class FileListPanel extends JPanel implements ValueHolder5 {

	/** The files an entry of extension mode can name besides folders: archives. */
	static final FileFilter resources = new FileNameExtensionFilter("Archives (*.jar, *.zip)", "jar", "zip");

	/** Escapes the parts of an entry in the setting's text. */
	static final Cipher cipher = Cipher.getInstance();

	/** Whether an entry has an ending besides its file. */
	final boolean extensionMode;

	/** Whether the edit dialog offers to append the ending. */
	final boolean appendOptionShown;

	/** What an entry is, as the edit dialog's titles name it. */
	final String title;

	/** The entries. */
	final RowModel rowModel;

	/** The chooser the edit dialog browses with; made when first used. */
	ExtendedFileChooser notifier;

	private final GridTable table;
	private final JButton[] buttons;
	private final boolean readOnly;
	private boolean editable = true;
	private boolean active = true;
	private EditDialog dialog;

	/**
	 * @param extensionMode     whether an entry has an ending besides its file
	 * @param appendOptionShown whether the edit dialog offers to append the ending
	 * @param readOnly          whether the list cannot be changed
	 */
	FileListPanel(boolean extensionMode, boolean appendOptionShown, boolean readOnly) {
		super(new BorderLayout(4, 0));
		this.extensionMode = extensionMode;
		this.appendOptionShown = appendOptionShown;
		this.readOnly = readOnly;
		title = extensionMode ? "File Type" : "Folder";
		table = new GridTable(extensionMode ? 2 : 1, new EnabledTableCellRenderer() {
			@Override
			protected String getCellText(EnabledRow value, int column) {
				return value == null ? null : value.getColumnText(column);
			}
		});
		table.setTableHeader(null);
		rowModel = (RowModel) table.getModel();
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && table.isEnabled() && !readOnly) {
					editSelected();
				}
			}
		});
		add(new JScrollPane(table));
		JPanel column = new JPanel(new GridLayout(0, 1, 0, 4));
		buttons = new JButton[] { button(column, "Add...", e -> showDialog(null, -1)),
				button(column, "Edit...", e -> editSelected()), button(column, "Remove", e -> {
					int row = table.getSelectedRow();
					if (row >= 0) {
						rowModel.removeRow(row);
					}
				}) };
		JPanel east = new JPanel(new BorderLayout());
		east.add(column, BorderLayout.NORTH);
		add(east, BorderLayout.EAST);
		updateEnabled();
	}

	private static JButton button(JPanel column, String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		column.add(button);
		return button;
	}

	private void editSelected() {
		int row = table.getSelectedRow();
		if (row >= 0) {
			showDialog((EncodedSetting) rowModel.getRow(row), row);
		}
	}

	/** Shows the edit dialog for an entry, or for a new one if {@code item} is null. */
	private void showDialog(EncodedSetting item, int row) {
		if (dialog == null) {
			dialog = new EditDialog(this, SwingUtilities.getWindowAncestor(this));
		}
		dialog.showEntry(item, row);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/** @param active whether the list is in use; one not in use cannot be changed */
	public void setActive(boolean active) {
		this.active = active;
		updateEnabled();
	}

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
		updateEnabled();
	}

	private void updateEnabled() {
		boolean enabled = editable && active;
		table.setEnabled(enabled);
		for (JButton button : buttons) {
			button.setEnabled(enabled && !readOnly);
		}
	}

	@Override
	public Object getValue() {
		StringBuilder text = new StringBuilder();
		for (Object row : rowModel.getRows()) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(((EncodedSetting) row).getText());
		}
		return text.toString();
	}

	@Override
	public void setValue(Object value) {
		rowModel.clearRows();
		for (String line : String.valueOf(value).split("\n")) {
			if (line.isEmpty()) {
				continue;
			}
			String[] parts = line.split("\0", -1);
			for (int i = 0; i < parts.length; i++) {
				parts[i] = cipher.decodeFilename(parts[i]);
			}
			rowModel.addRow(new EncodedSetting(String.join("\0", parts), true, null));
		}
	}
}
