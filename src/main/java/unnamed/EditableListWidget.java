package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The editor of a list setting: a table of one column whose cells are typed
 * in. The last line is always empty: text typed there adds an entry; an
 * entry cleared is left out. The value is the entries, a line each.
 */
class EditableListWidget extends JTable implements ValueHolder5 {

	private final DefaultTableModel model;
	private final boolean keepEmpty;
	private boolean loading;

	/**
	 * @param panel     the settings dialog
	 * @param name      the accessible name
	 * @param keepEmpty whether empty entries between others are kept
	 * @param header    the column's title
	 */
	EditableListWidget(AbstractPrintPanel panel, String name, boolean keepEmpty, String header) {
		this.keepEmpty = keepEmpty;
		model = new DefaultTableModel(new Object[] { header }, 0);
		setModel(model);
		getAccessibleContext().setAccessibleName(name);
		model.addRow(new Object[] { "" });
		model.addTableModelListener(event -> {
			int last = model.getRowCount() - 1;
			if (!loading && !"".equals(model.getValueAt(last, 0))) {
				model.addRow(new Object[] { "" });
			}
		});
	}

	@Override
	public Object getValue() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		List<String> lines = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++) {
			lines.add(String.valueOf(model.getValueAt(row, 0)));
		}
		while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		if (!keepEmpty) {
			lines.removeIf(String::isEmpty);
		}
		return String.join("\n", lines);
	}

	@Override
	public void setValue(Object value) {
		loading = true;
		model.setRowCount(0);
		String text = String.valueOf(value);
		if (!text.isEmpty()) {
			for (String line : text.split("\n", -1)) {
				model.addRow(new Object[] { line });
			}
		}
		model.addRow(new Object[] { "" });
		loading = false;
	}

	@Override
	public void setEditable(boolean editable) {
		if (!editable && isEditing()) {
			getCellEditor().cancelCellEditing();
		}
		setEnabled(editable);
	}
}
