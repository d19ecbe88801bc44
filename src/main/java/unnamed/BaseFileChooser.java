package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import solsavo.tool.SolsaVoDialog;

/**
 * The program's file chooser: a {@link JFileChooser} with a header panel beside its file list (its
 * accessory) and an options panel under it, where subclasses and callers put their controls, shown
 * in a window of its own: a {@link ChooserDialog}, or with {@link ChooserOption2#STAYUP_PIN} a
 * {@link DirectoryFrame} that can be pinned on top.
 * <p>
 * The window is modeless unless its dialog is made modal. Approving does not close it: the caller's
 * action listener does, with {@code setDialogVisible(false)}, once it could use the file; cancelling
 * does. The {@link DialogType} sets the approve button and what approving checks: an open or add
 * dialog refuses a name no file has, a save or new dialog adds the filter's ending (else the default
 * one) to a name typed without one. A refusal shows in the message bar
 * ({@link ChooserOption2#SHOW_MESSAGE_BAR}) or else in a warning box.
 */
public class BaseFileChooser extends JFileChooser {
	/** Whether showing the window packs it; after its first showing it keeps the size it was given. */
	boolean packEnabled = true;
	boolean centerOnScreen;
	SolsaVoDialog.Location locationHint = SolsaVoDialog.Location.CENTER;
	/** When the message in the message bar was shown (0: none). */
	long statusTime;
	JLabel statusLabel;

	private final DialogType type;
	private final Component parent;
	private final Rectangle bounds;
	private final EnumSet<ChooserOption2> options;
	private final FormPanel headerPanel = new FormPanel();
	private final FormPanel optionsPanel = new FormPanel();
	/** Filters added with addFilter, which initFilters puts after the caller's. */
	private final List<FileFilter> laterFilters = new ArrayList<>();
	private String defaultExtension;
	private Window window;

	/**
	 * @param bounds where on the screen the window is shown (null: over its owner)
	 * @param initialItem the name of the file first selected, or null
	 */
	public BaseFileChooser(Component parent, Rectangle bounds, String title, EnumSet<ChooserOption2> options,
			String approveText, String approveTip, char mnemonic, String defaultExtension, String initialItem,
			boolean multiSelection) {
		this(DialogType.CHOOSE, parent, bounds, title, options, approveText);
		setApproveButtonToolTipText(approveTip);
		setApproveButtonMnemonic(mnemonic);
		this.defaultExtension = defaultExtension;
		if (initialItem != null)
			setSelectedFile(new File(getCurrentDirectory(), initialItem));
		setMultiSelectionEnabled(multiSelection);
	}

	public BaseFileChooser(DialogType type, Component parent, String title) {
		this(type, parent, null, title, EnumSet.noneOf(ChooserOption2.class), null);
	}

	/**
	 * @param approveText the approve button's text, or null for the one of the dialog type
	 */
	public BaseFileChooser(DialogType type, Component parent, String title, EnumSet<ChooserOption2> options,
			String approveText) {
		this(type, parent, null, title, options, approveText);
	}

	private BaseFileChooser(DialogType type, Component parent, Rectangle bounds, String title,
			EnumSet<ChooserOption2> options, String approveText) {
		this.type = type;
		this.parent = parent;
		this.bounds = bounds;
		this.options = options;
		centerOnScreen = parent == null;
		if (options.contains(ChooserOption2.ALIGN_RIGHT))
			locationHint = SolsaVoDialog.Location.RIGHT;
		if (options.contains(ChooserOption2.SHOW_MESSAGE_BAR))
			statusLabel = new JLabel(" ");
		setDialogType(type == DialogType.OPEN || type == DialogType.ADD ? OPEN_DIALOG
				: type == DialogType.SAVE || type == DialogType.NEW ? SAVE_DIALOG : CUSTOM_DIALOG);
		if (approveText == null && getDialogType() == CUSTOM_DIALOG)
			approveText = type == DialogType.SEARCH ? "Search" : "Choose";
		setApproveButtonText(approveText);
		setDialogTitle(title);
		setAcceptAllFileFilterUsed(false);
		addMouseMotionListener(new StatusClearListener(this));
		addPropertyChangeListener(DIALOG_TITLE_CHANGED_PROPERTY, e -> {
			if (window instanceof Dialog)
				((Dialog) window).setTitle(getDialogTitle());
			else if (window instanceof Frame)
				((Frame) window).setTitle(getDialogTitle());
		});
	}

	/** @return the chooser's dialog, made on first use (null for a chooser in a frame) */
	public ChooserDialog getDialog() {
		Window w = window();
		return w instanceof ChooserDialog ? (ChooserDialog) w : null;
	}

	private Window window() {
		if (window != null)
			return window;
		finishLayout();
		JPanel south = new JPanel(new BorderLayout());
		south.add(optionsPanel, BorderLayout.CENTER);
		if (statusLabel != null)
			south.add(statusLabel, BorderLayout.SOUTH);
		JPanel content = new JPanel(new BorderLayout());
		content.add(this, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		content.addMouseMotionListener(new StatusClearListener(this));
		Window owner = parent == null || parent instanceof Window ? (Window) parent
				: SwingUtilities.getWindowAncestor(parent);
		if (options.contains(ChooserOption2.STAYUP_PIN)) {
			GraphicsConfiguration gc = bounds != null ? SwingHelper.findConfiguration(bounds)
					: owner != null ? owner.getGraphicsConfiguration() : null;
			window = new DirectoryFrame(this, getDialogTitle(), gc);
		} else {
			window = new ChooserDialog(this, owner, getDialogTitle(), false, bounds);
		}
		((RootPaneContainer) window).getContentPane().add(content, BorderLayout.CENTER);
		window.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				onShow(true);
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				onShow(false);
			}
		});
		return window;
	}

	/** Shows the window (where the chooser's bounds say, if it was given some) or hides it. */
	public void setDialogVisible(boolean visible) {
		Window w = window();
		if (visible && bounds != null)
			((BoundsListener) w).accept(bounds);
		else
			w.setVisible(visible);
	}

	/** Called when the window is shown or hidden: a window shown once keeps its size, the old message goes. */
	public void onShow(boolean show) {
		if (show) {
			packEnabled = false;
			showStatus(" ");
		}
	}

	/**
	 * Puts the filters added with {@link #addFilter(FileFilter)}, after the all-files filter, behind the
	 * filters the caller added so far.
	 */
	public void initFilters() {
		setAcceptAllFileFilterUsed(true);
		for (FileFilter filter : laterFilters)
			addChoosableFileFilter(filter);
		laterFilters.clear();
	}

	/** Adds a filter that {@link #initFilters()} puts in the list. */
	public void addFilter(FileFilter filter) {
		laterFilters.add(filter);
	}

	/** @return the panel under the file list */
	public FormPanel getOptionsPanel() {
		return optionsPanel;
	}

	/** @return the panel beside the file list */
	public FormPanel getHeaderPanel() {
		return headerPanel;
	}

	/** Lays out what was added to the header and options panels. */
	public void finishLayout() {
		headerPanel.finishLayout();
		optionsPanel.finishLayout();
		setAccessory(headerPanel.getComponentCount() == 0 ? null : headerPanel);
		revalidate();
	}

	/** In place of packing: the window gets the minimum size of what it holds, and grows to it. */
	void recomputeMinimumSize() {
		window.setMinimumSize(null);
		Dimension min = window.getMinimumSize();
		window.setMinimumSize(min);
		window.setSize(Math.max(window.getWidth(), min.width), Math.max(window.getHeight(), min.height));
		window.validate();
	}

	/** @return the size of the file icons */
	public int getIconMode() {
		return getFont() == null ? 16 : Math.max(16, getFontMetrics(getFont()).getHeight());
	}

	/** @return the endings, with their dots, of the filter's files; a save adds the last one to a bare name */
	protected List<String> getFilterExtensions(FileFilter filter) {
		List<String> extensions = new ArrayList<>();
		if (filter instanceof ExtensionFilter)
			extensions.add(((ExtensionFilter) filter).getExtension());
		return extensions;
	}

	/** Sets the ending a save adds to a name typed without one when the filter gives none. */
	public void setDefaultName(String extension) {
		defaultExtension = extension;
	}

	/** Puts text in the file name field. */
	public void setSearchText(String text) {
		if (getUI() instanceof BasicFileChooserUI)
			((BasicFileChooserUI) getUI()).setFileName(text);
	}

	@Override
	public void approveSelection() {
		File file = getSelectedFile();
		File[] files = isMultiSelectionEnabled() ? getSelectedFiles() : new File[] {file};
		if (type == DialogType.OPEN || type == DialogType.ADD) {
			for (File f : files) {
				if (f != null && !f.exists()) {
					refuse("There is no file " + f.getName() + " in " + f.getParent() + ".");
					return;
				}
			}
		} else if ((type == DialogType.SAVE || type == DialogType.NEW) && file != null && !isMultiSelectionEnabled()) {
			setSelectedFile(withExtension(file));
		}
		super.approveSelection();
	}

	private File withExtension(File file) {
		List<String> extensions = new ArrayList<>(getFilterExtensions(getFileFilter()));
		if (extensions.isEmpty() && defaultExtension != null)
			extensions.add(defaultExtension);
		extensions.removeIf(String::isEmpty);
		for (String extension : extensions) {
			if (StringUtils.endsWithIgnoreCase(file.getName(), extension))
				return file;
		}
		return extensions.isEmpty() ? file
				: new File(file.getParentFile(), file.getName() + extensions.get(extensions.size() - 1));
	}

	@Override
	public void cancelSelection() {
		super.cancelSelection();
		if (window != null)
			window.setVisible(false);
	}

	private void refuse(String message) {
		if (statusLabel == null)
			OptionDialog.showWarning(this, message);
		else
			showStatus(message);
	}

	private void showStatus(String message) {
		if (statusLabel != null) {
			statusLabel.setText(message);
			statusTime = message.isBlank() ? 0 : System.currentTimeMillis();
		}
	}
}
