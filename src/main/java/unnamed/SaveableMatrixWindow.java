package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.filechooser.FileFilter;

public class SaveableMatrixWindow extends DesktopManager implements ActionListener {

	private static final String[] strings;

	JSlider scaleSlider;

	JScrollBar scrollBar;

	private FormPanel mainPanel;

	MatrixData matrixData;

	double[][] values;

	String title;

	String subtitle;

	List<ColumnInfo> columns;

	boolean[] columnSelected;

	EditorSelectionSync selectionListener;

	private boolean readOnly;

	JLabel statusLabel;

	/**
	 * Range [highlightStart..highlightEnd] of the highlighted entries.
	 */
	int highlightStart = -1, highlightEnd = -1;

	int lastHighlightStart = -1;

	boolean[] rowHits;

	private int[] firstColumnOf;

	private int[] lastColumnOf;

	int selectionStart = -2, selectionEnd;

	boolean showOverlay = true, showGrid = true;

	private JPanel toolbar;

	private IconToggleButton dockToggle, floatToggle;

	private MenuCheckItem alwaysOnTopItem;

	static DecimalFormat decimalFormat;

	private ActionMenuItem clearItem;

	int selectedIndex = -1;

	private JLabel sliderLabel;

	JLabel hintLabel;

	private JCheckBox syncCheckBox;

	/** The index of the first entry shown in the display.*/
	int scrollPos;

	/** The number of entries that can be shown in the display. */
	int visibleCount;

	/** The largest (scaled) value over the selected columns. */
	double maxValue;

	/** The value scale. */
	int scaleValue = 5;

	/** The canvas that paints the values. */
	MatrixCanvas canvas;

	private int selectionAnchor;

	private String documentName;

	private String directoryPath;

	/** Toggles the display of a single column from the column menu. */
	private ActionListener columnToggleListener = event -> {
		String command = event.getActionCommand();
		boolean state = ((JCheckBoxMenuItem) event.getSource()).getState();
		for (int j = 0; j < this.columns.size(); j++) {
			if (this.columns.get(j).getName().equals(command)) {
				columnSelected[j] = state;
				break;
			}
		}
		selectedIndex = -1;
		statusLabel.setText(" ");
		hintLabel.setText(" ");
		computeMaxValue();
		canvas.repaint();
	};

	private static FileFilter saveFilter;

	private EncodingFileChooser saveDialog;

	/** The total number of selected columns. */
	int selectedCount = 1;

	boolean sharedScale, followSelection;

	boolean showMarkers = true;

	/** True if the layout is vertical. */
	boolean verticalLayout;

	boolean dataChanged;

	public SaveableMatrixWindow(MatrixData matrixData, boolean viewOnly, String title, String subtitle, List<ColumnInfo> columns, EditorSelectionSync selectionListener, String path, boolean[] selection) {
		super(null, null, viewOnly ? 1 : 0, FrameListener2.CPG, 1, -1);

		this.matrixData = matrixData;
		this.title = title;
		this.subtitle = subtitle;
		this.columns = columns;
		this.selectionListener = selectionListener;
		updateTitle(path);
		columnSelected = new boolean[this.columns.size()];
		columnSelected[this.columns.size() - 1] = true;
		initValues(this.matrixData.values, true);
		computeIndexTables();
		if (selection != null)
			updateRowHits(selection);

		Container contentContainer = getContentPane();
		contentContainer.setLayout(new BorderLayout());

		mainPanel = new FormPanel();
		contentContainer.add(mainPanel, strings[36].isEmpty() ? null : strings[36]);
		statusLabel = new JLabel(" ");
		hintLabel = new JLabel(" ");

		toolbar = new JPanel(false);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dockToggle = Buttons.createEscapeEnterButton(statusLabel);
		dockToggle.addActionListener(this);
		dockToggle.setSelected(frame == null);
		if (!isDesktopVisible())
			SwingHelper.setVisibleAndEnabled(dockToggle, false);
		toolbar.add(dockToggle);
		floatToggle = Buttons.createAlwaysOnTopButton(statusLabel);
		floatToggle.setVisible(frame != null);
		floatToggle.addActionListener(this);
		toolbar.add(floatToggle);
		toolbar.add(statusLabel);
		contentContainer.add(toolbar, strings[43].isEmpty() ? null : strings[43]);
		updateToolBarVisibility();

		sliderLabel = new JLabel(strings[42]);
		scaleSlider = new JSlider();
		scaleSlider.getAccessibleContext().setAccessibleName(strings[10]);
		scaleSlider.addChangeListener(event -> {
			scaleValue = scaleSlider.getValue();
			if (followSelection)
				scrollPos = selectionAnchor;
			canvas.repaint();
		});

		syncCheckBox = new JCheckBox(strings[5], false);
		syncCheckBox.addActionListener(e -> {
			followSelection = syncCheckBox.isSelected();
			if (followSelection && scrollPos != selectionAnchor) {
				scrollPos = selectionAnchor;
				canvas.repaint();
			}
		});

		scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
		scrollBar.addAdjustmentListener(e -> {
			if (scrollPos == e.getValue())
				return;
			scrollPos = e.getValue();
			if (followSelection) {
				this.selectionListener.scrollToColumn(this.matrixData.startCols[scrollPos], false);
				setSelectionIndices(this.selectionListener.getSelectionStartColumn(), this.selectionListener.getSelectionEndColumn());
			}
			canvas.repaint();
		});

		canvas = new MatrixCanvas(this);
		rebuildLayout();

		installMenus(buildMenus());

		updateLayout();
		computeDefaultSize();
		centerOnScreen();

		getWindowComponent().validate();

		restoreState(getStateKey());
	}

	private static char[] toKeyChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 127;
		return chars;
	}

	private static String decodeString(int key, char[] buffer) {
		for (int ch = 0; ch < buffer.length; ch++) {
			int q;
			switch (ch % 7) {
			case 0:
				q = 23;
				break;
			case 1:
				q = 33;
				break;
			case 2:
				q = 45;
				break;
			case 3:
				q = 6;
				break;
			case 4:
				q = 13;
				break;
			case 5:
				q = 107;
				break;
			default:
				q = 127;
				break;
			}
			buffer[ch] = (char) (buffer[ch] ^ (key ^ q));
		}
		return new String(buffer).intern();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		boolean selected = false;
		if (e.getSource() instanceof AbstractButton)
			selected = ((AbstractButton) e.getSource()).isSelected();
		if (command.equals(strings[14]))
			closeWindow(true);
		else if (command.equals(strings[6]))
			showSaveDialog();
		else if (!strings[7].isEmpty() && command.startsWith(strings[7])) {
			if (selectionListener != null)
				selectionListener.notifyWindowClosed();
		} else if (command.equals(strings[56])) {
			printContents();
		} else if (command.equals(strings[45])) {
			if (selected == verticalLayout)
				return;
			verticalLayout = selected;
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			rebuildLayout();
			selectedIndex = -1;
			statusLabel.setText(" ");
			hintLabel.setText(" ");
			canvas.setPreferredSize(new Dimension(height, width));
			mainPanel.validate();
			getWindowComponent().setSize(1, 1);
			packWindow();
			canvas.setPreferredSize(null);
		} else if (command.equals(strings[4])) {
			showOverlay = ((JCheckBoxMenuItem) e.getSource()).getState();
			canvas.repaint();
		} else if (command.equals(strings[60])) {
			showGrid = ((JCheckBoxMenuItem) e.getSource()).getState();
			canvas.repaint();
		} else if (command.equals(strings[44])) {
			showMarkers = ((JCheckBoxMenuItem) e.getSource()).getState();
			canvas.repaint();
		} else if (command.equals(strings[17])) {
			if (frame == null || frame.isAlwaysOnTop() == selected)
				return;
			frame.setKeepOnTop(selected);
			if (floatToggle.isSelected() != selected)
				floatToggle.setSelected(selected);
			if (alwaysOnTopItem.isSelected() != selected)
				alwaysOnTopItem.setSelected(selected);
		} else if (command.equals(strings[19])) {
			if (internalFrame != null)
				undockToFrame();
		} else if (command.equals(strings[25])) {
			if (internalFrame == null)
				dockToDesktop();
		} else
			MainFrame.getInstance().handleAction(e);
	}

	public void clearData() {
		if (selectionListener == null)
			return;
		selectionListener = null;
		clearItem.setEnabled(false);
		updateTitle(null);
		rowHits = null;
		firstColumnOf = lastColumnOf = null;
		canvas.repaint();
	}

	@Override
	public void dockToDesktop() {
		if (internalFrame != null)
			return;
		if (saveDialog != null) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}
		if (floatToggle != null)
			floatToggle.setVisible(false);
		if (alwaysOnTopItem != null)
			SwingHelper.setVisibleAndEnabled(alwaysOnTopItem, false);
		if (dockToggle != null)
			dockToggle.setSelected(true);
		super.dockToDesktop();
	}

	@Override
	public void undockToFrame() {
		if (frame != null)
			return;
		if (floatToggle != null)
			floatToggle.setVisible(true);
		if (alwaysOnTopItem != null)
			SwingHelper.setVisibleAndEnabled(alwaysOnTopItem, true);
		super.undockToFrame();
		if (floatToggle != null)
			floatToggle.setSelected(frame.isAlwaysOnTop());
		if (alwaysOnTopItem != null)
			alwaysOnTopItem.setSelected(frame.isAlwaysOnTop());
		if (dockToggle != null)
			dockToggle.setSelected(false);
	}

	@Override
	public String getDisplayName() {
		return documentName;
	}

	public void highlightRange(int startCol, int startRow, int endCol, int endRow) {
		if (readOnly)
			return;
		if (startCol == -1) {
			if (highlightStart == -1)
				return;
			highlightStart = -1;
			canvas.repaint();
			return;
		}
		int length = firstColumnOf.length;
		int first = firstColumnOf[startCol >= length ? length - 1 : startCol];
		int last = lastColumnOf[endCol >= length ? length - 1 : endCol];
		while (first < values.length && (matrixData.endCols[first] < startCol || matrixData.endCols[first] == startCol && matrixData.endRows[first] < startRow))
			first++;
		if (first == values.length)
			first--;
		while (last >= 0 && (matrixData.startCols[last] > endCol || matrixData.startCols[last] == endCol && matrixData.startRows[last] > endRow))
			last--;
		if (last == -1)
			last++;
		if (first > last) {
			if (highlightStart == -1)
				return;
			highlightStart = -1;
			canvas.repaint();
			return;
		}
		if (lastHighlightStart != -1 && first == highlightStart && last == highlightEnd)
			return;
		lastHighlightStart = highlightStart = first;
		highlightEnd = last;
		int newScroll = scrollPos;
		if (highlightEnd > newScroll + visibleCount - 1)
			newScroll = highlightEnd - visibleCount + 1;
		if (highlightStart < newScroll)
			newScroll = highlightStart;
		if (newScroll != scrollPos)
			scrollBar.setValue(newScroll);
		else
			canvas.repaint();
	}

	public void setFileName(String path) {
		updateTitle(path);
	}

	public void setSelectedColumns(boolean[] selection) {
		if (readOnly)
			return;
		updateRowHits(selection);
		canvas.repaint();
	}

	public void setReadOnly(boolean readOnly) {
		if (this.readOnly == readOnly)
			return;
		this.readOnly = readOnly;
		updateTitle(null);
		if (this.readOnly) {
			followSelection = false;
			syncCheckBox.setEnabled(false);
			selectionStart = -2;
		} else {
			followSelection = syncCheckBox.isSelected();
			syncCheckBox.setEnabled(true);
			refreshSelection();
		}
		canvas.repaint();
	}

	/**
	 * Sets a new selection.
	 */
	public void updateSelection(int selStart, int selEnd) {
		if (readOnly)
			return;
		int oldSelStart = selectionStart;
		int oldSelEnd = selectionEnd;
		setSelectionIndices(selStart, selEnd);
		if (oldSelStart != selectionStart || oldSelEnd != selectionEnd) {
			if (followSelection && selectionStart >= 0)
				scrollPos = selectionStart;
			canvas.repaint();
		}
	}

	/**
	 * Replaces the displayed data.
	 * 
	 * @param newData   The new data.
	 * @param selection The selected columns, or <code>null</code>.
	 */
	public void setData(MatrixData newData, boolean[] selection) {
		boolean reactivate = readOnly;
		if (readOnly)
			readOnly = false;
		matrixData = newData;
		initValues(matrixData.values, false);
		computeIndexTables();
		if (selection != null)
			updateRowHits(selection);
		lastHighlightStart = highlightStart = highlightEnd = selectedIndex = -1;
		statusLabel.setText(" ");
		hintLabel.setText(" ");
		canvas.repaint();
		if (reactivate)
			updateTitle(null);
	}

	@Override
	public void setWindowShown(boolean active) {
		super.setWindowShown(active);
		if (active)
			MainFrame.getInstance().registerWindow(windowKey(), this, getOwner());
		else
			MainFrame.getInstance().unregisterWindow(this, getOwner());
	}

	@Override
	public void onFocusChanged(boolean hasFocus) {
		if (!hasFocus)
			closeWindow(true);
	}

	/**
	 * Refreshes the toolbar visibility.
	 */
	@Override
	public void updateToolBarVisibility() {
		toolbar.setVisible(isToolBarShown());
	}

	/**
	 * Compute some tables used to determine the index range
	 * of the column on which the user must have click inside.
	 */
	private void computeIndexTables() {
		int n = matrixData.endCols[values.length - 1];
		firstColumnOf = new int[n + 1];
		lastColumnOf = new int[n + 1];
		int i = 0;
		for (int col = 0; col <= n; col++) {
			while (i < values.length && matrixData.endCols[i] < col)
				i++;
			firstColumnOf[col] = i;
		}
		i = values.length - 1;
		for (int col = n; col >= 0; col--) {
			while (i >= 0 && matrixData.startCols[i] > col)
				i--;
			lastColumnOf[col] = i;
		}
		refreshSelection();
	}

	private String buildExportText() {
		StringBuilder data = new StringBuilder();
		data.append(strings[23]);
		for (ColumnInfo c : columns) {
			data.append(" ").append(c.getName());
		}
		data.append("\n");
		data.append(strings[34]);
		for (ColumnInfo c : columns) {
			data.append(" ").append(c.getScale());
		}
		data.append("\n");
		for (int row = 0; row < values.length; row++) {
			data.append(row + 1);
			data.append(" ").append(matrixData.startPositions[row] + 1);
			data.append(" ").append(matrixData.endPositions[row] + 1);
			for (int j = 0; j < values[0].length; j++) {
				data.append(" ").append(values[row][j]);
			}
			data.append("\n");
		}
		return data.toString();
	}

	/**
	 * Returns the key under which this window is registered.
	 * 
	 * @return The key for the window registry.
	 */
	private String windowKey() {
		return strings[33] + documentName + "";
	}

	/**
	 * Update the selection-dependent displays with the current selection
	 * of the selection listener.
	 */
	private void refreshSelection() {
		if (selectionListener == null) {
			selectionStart = -2;
			return;
		}
		setSelectionIndices(selectionListener.getSelectionStartColumn(),
				selectionListener.getSelectionEndColumn());
		if (followSelection)
			scrollPos = selectionAnchor;
	}

	/**
	 * Passes the highlighted range to the selection listener.
	 */
	final void applySelection() {
		if (selectionListener == null || readOnly)
			return;
		selectionListener.setSelection(matrixData.startCols[highlightStart], matrixData.startRows[highlightStart],
				matrixData.endCols[highlightEnd], matrixData.endRows[highlightEnd],
				false);
	}

	/**
	 * Rebuild the layout of panels and components. Called when the
	 * layout changes from horizontal to vertical and vice versa.
	 */
	private void rebuildLayout() {
		mainPanel.setVisible(false);
		mainPanel.removeAll();
		scrollBar.setOrientation(verticalLayout ? JScrollBar.VERTICAL : JScrollBar.HORIZONTAL);
		if (verticalLayout) {
			mainPanel.add(sliderLabel, 34049);
			mainPanel.add(scaleSlider, 1035);
			mainPanel.add(syncCheckBox, 33793);
			mainPanel.add(canvas, 1438);
			mainPanel.add(scrollBar, 1413);
		} else {
			mainPanel.add(sliderLabel, 1280);
			mainPanel.add(scaleSlider, 1034);
			mainPanel.add(syncCheckBox, 1025);
			mainPanel.add(canvas, 1439);
			mainPanel.add(scrollBar, 1419);
		}
		mainPanel.setVisible(true);
	}

	private List<JMenu> buildMenus() {
		List<JMenu> menus = new ArrayList<>();
		clearItem = new ActionMenuItem(65535, strings[29], 'D', null, 0, 0, null);
		ActionMenu recentMenu = new ActionMenu(1, strings[28], 'l', null, false, MainFrame.createRecentItems(), this);
		ActionMenu fileMenu = new ActionMenu(65535, strings[57], 'F', null, false,
				new Object[] { new MenuLabel(strings[52]), new ActionMenuItem(1, strings[26]), new ActionMenuItem(1, strings[50]),
						new ActionMenuItem(65535, strings[48], '\0', null, KeyEvent.VK_W, SwingHelper.platformFlags, null), recentMenu, null,
						new ActionMenuItem(65535, strings[31], 'S', null, KeyEvent.VK_S, SwingHelper.platformFlags, null), new ActionMenuItem(1, strings[61]), new MenuSeparator(1),
						new MenuLabel(strings[24]), new MenuLabel(strings[35]), null, clearItem, sharedMenuItems[0], strings[46],
						new ActionMenuItem(1, strings[1], '\0', null, KeyEvent.VK_Q, SwingHelper.platformFlags, null) },
				this);
		sharedMenuItems[0].removeActionListener(this);
		menus.add(fileMenu);
		menus.add(new ActionMenu(1, strings[58], 'E', null, false, new Object[] { strings[3] }, this));
		boolean aot = frame != null && frame.isAlwaysOnTop();
		alwaysOnTopItem = new MenuCheckItem(strings[51], 'w', aot);
		SwingHelper.setVisibleAndEnabled(alwaysOnTopItem, frame != null);
		ActionMenu viewMenu = new ActionMenu(65535, strings[37], 'V', null, false,
				new Object[] { new MenuCheckItem(strings[59], false), null, new MenuCheckItem(strings[27], true), new MenuCheckItem(strings[18], true),
						new MenuCheckItem(strings[32], true), new MenuSeparator(1), new MenuLabel(strings[62]), new MenuLabel(strings[38]), new MenuLabel(strings[12]),
						new MenuLabel(strings[13]), new MenuLabel(strings[8]), new MenuLabel(strings[0]), alwaysOnTopItem },
				this);
		menus.add(viewMenu);
		ActionMenu dataMenu = new ActionMenu(65535, strings[30], 'D', null, false);

		for (int j = 0; j < columns.size(); j++) {
			ColumnInfo col = columns.get(j);
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(col.getName(), columnSelected[j]);
			dataMenu.addItem(item, columnToggleListener);
		}
		menus.add(dataMenu);

		menus.add(new MenuLabel(strings[11]));
		menus.add(new MenuLabel(strings[39]));
		menus.add(new MenuLabel(strings[47]));
		menus.add(new MenuLabel(strings[2]));
		menus.add(new MenuLabel(strings[21]));
		menus.add(new MenuLabel(strings[40]));
		return menus;
	}

	private void computeMaxValue() {
		double maxScaledValue = 0.0;
		selectedCount = 0;
		for (boolean selected : columnSelected) {
			if (selected)
				selectedCount++;
		}
		if (selectedCount < 1)
			selectedCount = 1;
		for (double[] row : values) {
			for (int j = 0; j < row.length; j++) {
				if (!columnSelected[j])
					continue;
				double dat = row[j];
				if (selectedCount > 1)
					dat *= columns.get(j).getScale();
				if (dat > maxScaledValue)
					maxScaledValue = dat;
			}
		}
		if (maxScaledValue == 0)
			maxScaledValue = 1;
		maxValue = maxScaledValue;
	}

	private void showSaveDialog() {
		if (saveDialog == null) {
			saveDialog = new EncodingFileChooser(DialogType.SAVE, owner, strings[54], null, null, null, EnumSet.of(ChooserOption.CHARSET_CHOICE),
					EnumSet.noneOf(ChooserOption2.class));
			saveDialog.addChoosableFileFilter(saveFilter);
			saveDialog.initFilters();
			saveDialog.setFileFilter(saveFilter);
			saveDialog.getDialog().pack();
			saveDialog.getDialog().setLocationRelativeTo(owner);

			saveDialog.addActionListener(e -> {
				if (e.getActionCommand().equals(strings[53])) {
					File file = saveDialog.getSelectedFile();
					if (file == null)
						return;
					if (!ProjectFileGuard.warnOutsideProject(saveDialog, file))
						return;
					WaitCursor.pushWaitCursor();
					if (saveFile(file, saveDialog.getEncoding((Charset) null), saveDialog.isBomSelected(), saveDialog.getDialog()))
						saveDialog.setDialogVisible(false);
					WaitCursor.popWaitCursor();
				}
			});
		}

		if (directoryPath != null) {
			saveDialog.setCurrentDirectory(new File(directoryPath));
			int split = documentName.lastIndexOf('.');
			if (split >= 0) {
				String defaultName = documentName.substring(0, split) + strings[55];
				saveDialog.setSelectedFile(new File(directoryPath, defaultName));
			}
		}

		saveDialog.setDialogTitle(strings[15] + documentName + strings[20]);
		saveDialog.setDialogVisible(true);
	}

	private boolean saveFile(File file, Charset encoding, boolean writeBom, Component parent) {
		if (file.exists()) {
			if (!OptionDialog.confirmFileAction(parent, file))
				return false;
		}

		String error = FileUtils.writeText(file, encoding, writeBom, buildExportText());
		if (error != null) {
			OptionDialog.showWarning(parent, error);
			return false;
		}

		return true;
	}

	/**
	 * An entry has a hit if at least one column in its column range is selected.
	 * 
	 * @param selection
	 *            marks all selected columns with true
	 */
	private void updateRowHits(boolean[] selection) {
		if (readOnly)
			return;
		if (rowHits == null || rowHits.length < values.length)
			rowHits = new boolean[values.length];
		for (int row = 0; row < values.length; row++) {
			int first = matrixData.startCols[row];
			int last = matrixData.endCols[row];
			int i = first;
			while (i <= last && !selection[i])
				i++;
			rowHits[row] = i <= last;
		}
	}

	/**
	 * Converts the given start and end column indices of the
	 * selected region to start and end value row indices, that
	 * must be highlighted in the matrix canvas.
	 * 
	 * @param selStartCol the start column
	 * @param selEndCol   the end column
	 */
	final void setSelectionIndices(int selStartCol, int selEndCol) {
		if (selStartCol >= firstColumnOf.length)
			selectionStart = values.length;
		else
			selectionStart = firstColumnOf[selStartCol];
		if (selEndCol >= firstColumnOf.length)
			selEndCol = firstColumnOf.length - 1;
		selectionEnd = lastColumnOf[selEndCol];
		selectionAnchor = selectionStart;
		if (selectionAnchor < 0)
			selectionAnchor = 0;
		if (selectionAnchor >= values.length)
			selectionAnchor = values.length - 1;
	}

	/**
	 * Update the window title and the path information.
	 * 
	 * @param path A new path. Pass <code>null</code> if you want to keep the path.
	 */
	private void updateTitle(String path) {
		String prefix = strings[16];
		if (selectionListener != null && path != null) {
			File file = new File(path);
			documentName = file.getName();
			directoryPath = FileUtils.getParentPath(file);
		}
		String title = "";
		if (selectionListener == null)
			title = strings[22];
		else if (readOnly)
			title = title + strings[41];

		title = prefix + documentName + title;
		if (directoryPath != null)
			title += strings[63] + directoryPath;
		setWindowTitle(title);
		MainFrame.getInstance().updateWindowTitle(windowKey(), this, getOwner());
	}

	/**
	 * Initializes the value matrix.
	 * 
	 * @param data       The values.
	 * @param dataShared True if the scale is shared.
	 */
	private void initValues(double[][] data, boolean dataShared) {
		values = data;
		dataChanged = true;
		computeMaxValue();
		sharedScale = dataShared;
	}

	@Override
	protected void onCloseRequested() {
		super.onCloseRequested();
		closeWindow(true);
	}

	@Override
	public void closeWindow(boolean confirm) {
		if (internalFrame != null && persistent)
			return;

		if (selectionListener != null)
			selectionListener.notifyWindowClosed();
		if (saveDialog != null) {
			saveDialog.getDialog().dispose();
			saveDialog = null;
		}
		getWindowComponent().transferFocus();
		MainFrame.getInstance().unregisterWindow(this, getOwner());
		super.releaseFrame();
		SwingHelper.removeScrollListener(listenerOwner, this);
		super.disposeWindow();
	}

	@Override
	protected JComponent createStatusBar() {
		return hintLabel;
	}

	@Override
	protected void computeDefaultSize() {
		Dimension size = getScreenSize().getSize();
		getWindowComponent().setSize(size.width * 3 / 4, size.height * 2 / 3);
	}

	static {
		String[] decoded = new String[64];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int index = -1;
		outer: while (length > 0) {
			int key = 114;
			index++;
			String chunk = encoded.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toKeyChars(chunk));
				switch (stage) {
				case 0: {
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = encoded.charAt(index);
						break;
					}
					break outer;
				}
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length) {
						chunkLength = encoded.charAt(index);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u000f';
					index = -1;
					break;
				}
				key = 54;
				index++;
				chunk = encoded.substring(index, index + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
		decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(1);
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		saveFilter = new ExtensionFilter(strings[49], strings[9]);
	}

}
