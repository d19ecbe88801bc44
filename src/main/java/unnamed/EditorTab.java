package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An open source document: a file shown in an {@link Editor} that colours it
 * in the language of its suffix, with a status line below. The tab keeps the
 * charset the file was read in and writes it back in the same one, with its
 * byte-order mark and line ends. Its panel ({@link #focusRoot}) goes into a
 * window of the main frame.
 * <p>
 * The open tabs are listed: {@link #find(File)} and
 * {@link #find(String, File)} look a file or a class up among them.
 */
public class EditorTab implements ActionListener {
	/**
	 * The open tabs, in the order they were opened.
	 */
	private static final List<EditorTab> tabs = new ArrayList<EditorTab>();

	/**
	 * The compiler environment set for a file.
	 */
	private static final Map<File, String> environments = new HashMap<File, String>();

	private static final String UNDO = "Undo", REDO = "Redo", CUT = "Cut",
		COPY = "Copy", PASTE = "Paste", SAVE = "Save";

	/**
	 * The editor of the file's text.
	 */
	final Editor editor;

	/**
	 * The status line under the editor.
	 */
	final StatusDisplay statusDisplay = new StatusDisplay();

	/**
	 * The panel that holds the editor and the status line; the keyboard focus
	 * moves within it.
	 */
	final Container focusRoot = new JPanel(new BorderLayout());

	/**
	 * The component that has the focus when the tab has it: the editor's view.
	 */
	Component focusComponent;

	/**
	 * The component the tab's dialogs are shown over.
	 */
	Component dialogParent;

	/**
	 * Set when a press of the mouse showed the popup menu, so that the
	 * release does not show it again.
	 */
	boolean popupTriggeredOnPress;

	final ActionMenu2<Object> popup;

	private final File file;
	private Charset charset;

	/**
	 * Whether the file began with a byte-order mark, and whether its lines
	 * ended in CR LF.
	 */
	private boolean bom, crlf;

	private EditorTab(File file, Charset charset, Component parent) {
		this.file = file;
		this.charset = charset;
		editor = new Editor(PrefsModel.getInstance(), new FocusHandler(this), true, true);
		editor.setStyle(TokenStyle.forFile(file.getName()));
		editor.setEventListener(new EditorEventForwarder(this));
		focusComponent = editor.getCurrentView().component;
		focusComponent.addMouseListener(new MouseHandler(this));
		focusRoot.add(editor, BorderLayout.CENTER);
		focusRoot.add(statusDisplay, BorderLayout.SOUTH);
		dialogParent = parent != null ? parent : focusRoot;
		popup = new ActionMenu2<Object>(new Object[] { UNDO, REDO, null, CUT,
			COPY, PASTE, null, SAVE }, this);
	}

	/**
	 * Opens a file in a tab, or finds the tab it is open in.
	 *
	 * @param path     The file's path.
	 * @param options  Not known: the tab does not use it.
	 * @param flags    Not known: the tab does not use it.
	 * @param parent   The component a failure is shown over.
	 * @param modified Not known: the tab does not use it.
	 * @param line     The line (from 0) the caret goes to, or -1.
	 *
	 * @return The tab, or null when the file cannot be read.
	 */
	public static EditorTab openFile(String path, int options, int flags,
		Component parent, long modified, int line) {
		File file = new File(path).getAbsoluteFile();
		EditorTab tab = find(file);
		if (tab == null) {
			tab = new EditorTab(file, getCharset(file), parent);
			if (!tab.load())
				return null;
			tabs.add(tab);
		}
		if (line >= 0) {
			tab.editor.moveCursorTo(line, 0);
			tab.editor.updateView();
		}
		return tab;
	}

	/**
	 * Reads the file into the editor. A file that does not decode in its
	 * charset is read as ISO-8859-1.
	 */
	private boolean load() {
		CharSource source = FileUtils.readChars(file, charset);
		if (source.getName() != null && source.isMultiline()) {
			charset = StandardCharsets.ISO_8859_1;
			source = FileUtils.readChars(file, charset);
		}
		if (source.getName() != null) {
			JOptionPane.showMessageDialog(dialogParent, source.getName(),
				"Cannot open", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (source.getEncoding() != null)
			charset = source.getEncoding();
		bom = NameDialog.detectCharset(file) != null;
		crlf = new String(source.getChars(), 0, source.getLength()).contains("\r\n");
		source.normalizeNewlines();
		editor.setUndoEnabled(false);
		editor.insertText(source.getChars(), null, source.getLength(), 0, 0, 0, 0);
		editor.setUndoEnabled(true);
		editor.moveCursorTo(0, 0);
		editor.setModified(false);
		editor.updateView();
		return true;
	}

	/**
	 * Writes the text back to the file in its charset.
	 *
	 * @return Whether it was written; a failure is shown.
	 */
	public boolean save() {
		int last = editor.getLineCount() - 1;
		TextSpan text = editor.getSpan(0, 0, last, editor.getLineLength(last),
			EnumSet.of(EditorOption.STRIP_CSD), 0);
		String content = new String(text.text, 0, text.length);
		if (crlf)
			content = content.replace("\n", "\r\n");
		if (!FileUtils.writeFile(file, charset, bom, content, false, true, dialogParent))
			return false;
		NameDialog.prepare(file);
		setModified(false);
		return true;
	}

	/**
	 * Closes the tab; unsaved changes are first offered for saving.
	 *
	 * @param discard Whether unsaved changes are dropped without asking.
	 *
	 * @return Whether the tab was closed; false when the user cancelled or
	 *         the file could not be saved.
	 */
	public boolean close(boolean discard) {
		if (!discard && hasUnsavedChanges()) {
			int answer = JOptionPane.showConfirmDialog(dialogParent, "Save the changes to "
				+ file.getName() + "?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION
				|| answer == JOptionPane.YES_OPTION && !save())
				return false;
		}
		tabs.remove(this);
		editor.dispose();
		Container parent = focusRoot.getParent();
		if (parent != null) {
			parent.remove(focusRoot);
			parent.validate();
			parent.repaint();
		}
		return true;
	}

	/**
	 * Brings the tab's window to the front.
	 *
	 * @param keepFocus Whether the focus stays where it is; otherwise the
	 *                  editor takes it.
	 */
	public void select(boolean keepFocus) {
		Window window = SwingUtilities.getWindowAncestor(focusRoot);
		if (window != null)
			window.toFront();
		if (!keepFocus)
			editor.focusEditor();
	}

	/**
	 * Makes the tab the one the user works in: it is brought to the front
	 * and its editor takes the focus.
	 */
	public void setActive(boolean active) {
		if (active)
			select(false);
	}

	public String getFilePath() {
		return file.getPath();
	}

	public boolean hasUnsavedChanges() {
		return editor.isModified();
	}

	public void setModified(boolean modified) {
		editor.setModified(modified);
	}

	/**
	 * Makes the structure diagram of the text. The program has no diagram
	 * maker: the text stays as it is.
	 */
	public void generateCsd() {
	}

	/**
	 * Shows the popup menu at a place of the editor's view.
	 */
	public void showPopup(int x, int y) {
		popup.show(editor.getCurrentView().component, x, y);
	}

	/**
	 * Carries out a command of the popup menu.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		MouseHandlerBase view = editor.getCurrentView();
		if (command.equals(SAVE))
			save();
		else if (command.equals(COPY))
			editor.copySelection();
		else if (editor.isReadOnly())
			return;
		else if (command.equals(CUT))
			view.cut();
		else if (command.equals(PASTE))
			view.paste();
		else if (command.equals(UNDO) || command.equals(REDO)) {
			if (command.equals(UNDO))
				editor.undo();
			else
				editor.redo();
			editor.updateView();
		}
	}

	/**
	 * The patterns of a search for a text: its lines, or for a regular
	 * expression the whole text.
	 *
	 * @param format Not used.
	 */
	public char[][] buildPatterns(String text, DisplayFormat format, ContentType type) {
		String[] lines = type == ContentType.REG_EXPR ? new String[] { text }
			: text.split("\r\n|\r|\n", -1);
		char[][] patterns = new char[lines.length][];
		for (int i = 0; i < lines.length; i++)
			patterns[i] = lines[i].toCharArray();
		return patterns;
	}

	// ____________________ The open files ____________________

	/**
	 * @return The tab the file is open in, or null.
	 */
	public static EditorTab find(File file) {
		for (EditorTab tab : tabs)
			if (FileUtils.isSameFile(tab.file, file))
				return tab;
		return null;
	}

	/**
	 * @param className A class's full name, with its package.
	 * @param root      The directory the file must lie in, or null.
	 *
	 * @return The tab of the class's source file, or null.
	 */
	public static EditorTab find(String className, File root) {
		for (EditorTab tab : tabs) {
			if (root != null && !FileUtils.isAncestor(root, tab.file))
				continue;
			String name = tab.file.getName(), pack = readPackageName(tab.file);
			if (name.lastIndexOf('.') > 0)
				name = name.substring(0, name.lastIndexOf('.'));
			if (className.equals(pack == null || pack.isEmpty() ? name : pack + "." + name))
				return tab;
		}
		return null;
	}

	/**
	 * @return The charset a file is read and written in: that of its open
	 *         tab, else the one its byte-order mark names, else the one of the
	 *         settings.
	 */
	public static Charset getCharset(File file) {
		EditorTab tab = find(file);
		if (tab != null)
			return tab.charset;
		Charset marked = file.isFile() ? NameDialog.detectCharset(file) : null;
		return marked != null ? marked : PrefsModel.getDefaultCharset();
	}

	/**
	 * @return The package a Java source file declares, "" for none, or null
	 *         when it cannot be read.
	 */
	public static String readPackageName(File file) {
		return RelativePaths.findJavaPackage(file, getCharset(file));
	}

	/**
	 * @return The compiler environment set for a file, or null.
	 */
	public static String getEnvironment(File file) {
		return environments.get(file.getAbsoluteFile());
	}

	/**
	 * Sets the compiler environment of a file.
	 *
	 * @param group Not known: the tab does not use it.
	 */
	public static void setEnvironment(File file, String environment, String group) {
		environments.put(file.getAbsoluteFile(), environment);
	}
}
