package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The program's settings: a value for each entry of the setting table
 * {@link #items}, and for each colour scheme (a grid row) a value for each
 * entry of {@link #gridItems}.
 * <p>
 * Models inherit: a setting marked as inherited ({@link #rowSelected},
 * {@link #gridSelected}) takes the value its base model resolves
 * ({@link #overrides}), or the table's default where there is no base. The
 * resolved values are {@link #rowOverrides} and {@link #gridOverrides}. The
 * built-in defaults ({@link #createDefault()}) are the base of the user's
 * settings ({@link #getInstance()}). {@link #save(File)} and
 * {@link #load(File)} keep a model's own values in an XML file.
 */
public class PrefsModel implements OptionSource {

	/** The number of colour schemes: the rows of the grid settings. */
	static final int SCHEME_COUNT = 4;

	/** The settings, by number. */
	static final ConfigEntry2[] items = new ConfigEntry2[107];

	/** The settings each colour scheme has, by number. */
	static final ConfigEntry2[] gridItems = new ConfigEntry2[71];

	/** The units lengths (the paper settings) can be shown in; the base unit is the inch. */
	static final ConversionUnit[] paperSizes = {
		new ConversionUnit("inches", 1, 0),
		new ConversionUnit("centimetres", 2.54, 0),
		new ConversionUnit("millimetres", 25.4, 0),
		new ConversionUnit("points", 72, 0) };

	// The table. What each setting is follows from the widgets the settings
	// dialogs build for it: on/off settings unless listed.
	static {
		for (int id = 0; id < items.length; id++) {
			items[id] = new BooleanEntry("Setting " + id, "setting" + id, false, (char) 0, id);
		}
		for (int id : new int[] { 21, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 41, 85, 86 }) {
			items[id] = new DoubleEntry("Length " + id, "setting" + id, 0, (char) 0, 0, id);
		}
		items[20] = new BooleanEntry("Antialiased text", "antialiasing", true, (char) 0, 20);
		items[23] = new DoubleEntry("Paper width", "paperWidth", 8.5, (char) 0, 0, 23);
		items[24] = new DoubleEntry("Paper height", "paperHeight", 11, (char) 0, 0, 24);
		items[25] = new DoubleEntry("Side margin", "sideMargin", 0.5, (char) 0, 0, 25);
		items[26] = new DoubleEntry("Top margin", "topMargin", 0.5, (char) 0, 0, 26);
		for (int id : new int[] { 38, 39, 40 }) {
			items[id] = new ColorEntry("Level " + id, "setting" + id, 0, 0, 10, (char) 1, 0, id);
		}
		for (int id = 42; id < 65; id++) {
			items[id] = new ColorEntry("Colour " + id, "colour" + id, 0, 0, 0, (char) (id < 56 ? 0 : id < 63 ? 3 : 4), 0, id);
		}
		items[65] = new ColorEntry("Gradient steps", "gradientSteps", 8, 2, 32, (char) 1, 0, 65);
		items[84] = new ColorEntry("Font size", "fontSize", 12, 6, 36, (char) 1, 0, 84);
		items[87] = new ColorEntry("Print font size", "printFontSize", 8, 3, 10, (char) 5, 0, 87);
		items[88] = new StringEntry("Print font", "printFont", "Monospaced", (char) 4, 0, 88);
		items[89] = new StringEntry("Font", "font", "Monospaced", (char) 4, 0, 89);
		items[90] = new StringEntry("Paths", "paths", "", (char) 11, 0, 90);
		items[91] = new StringEntry("Extensions", "extensions", "", (char) 11, 0, 91);
		items[92] = new StringEntry("Font files", "fontFiles", "", (char) 9, 0, 92);
		items[93] = new StringEntry("Recent files", "recentFiles", "", (char) 9, 0, 93);
		for (int id = 94; id < 103; id++) {
			items[id] = new StringEntry("Text " + id, "setting" + id, "", (char) 1, 0, id);
		}
		items[103] = new StringEntry("Character set", "charset", "", (char) 12, 0, 103);
		items[104] = new StringEntry("Unicode character set", "unicodeCharset", "", (char) 14, 0, 104);
		items[105] = new StringEntry("System character set", "systemCharset", "", (char) 13, 0, 105);
		items[106] = new ColorEntry("Icon size", "iconSize", 0, 0, 0, (char) 1, 0, 106);

		for (int id = 0; id < gridItems.length; id++) {
			gridItems[id] = new StringEntry("Scheme text " + id, "cell" + id, "", (char) 1, 0, id);
		}
		// colour and font style of each kind of text
		for (int id = 3; id < 47; id += 2) {
			gridItems[id] = new ColorEntry("Colour " + id, "cell" + id, 0, 0, 0, (char) 3, 0, id);
			gridItems[id + 1] = new StringEntry("Style " + (id + 1), "cell" + (id + 1), "", (char) 2, 0, id + 1);
		}
		gridItems[48] = new StringEntry("Scheme list", "cell48", "", (char) 7, 0, 48);
	}

	/**
	 * The rows of colour and font style settings of a colour scheme: row i
	 * takes the colour gridItems[ROW_COLUMNS[i] + 3] and the style after it.
	 */
	static final int[] ROW_COLUMNS = new int[22];

	/** The kinds of text the rows are for, as the lexers mark them. */
	static final String[] ROW_NAMES = { "Text", "Strings", "Keywords", "Comments", "Numbers", "Operators",
			"Identifiers", "Style 7", "Style 8", "Style 9", "Style 10", "Style 11", "Links", "Brackets",
			"Inner brackets", "Innermost brackets", "Style 16", "Style 17", "Style 18", "Style 19", "Style 20",
			"Style 21" };

	static {
		for (int i = 0; i < ROW_COLUMNS.length; i++) {
			ROW_COLUMNS[i] = 2 * i;
		}
	}

	private static PrefsModel instance;

	final int gridRows;

	/** Each setting's own value. */
	Object[] rowValues = new Object[items.length];
	/** Whether a setting is inherited rather than its own value taken. */
	boolean[] rowSelected = new boolean[items.length];
	/** The values the settings resolve to. */
	Object[] rowOverrides = new Object[items.length];
	Object[][] gridValues;
	boolean[][] gridSelected;
	Object[][] gridOverrides;

	/** The model whose resolved values the inherited settings take, or null. */
	PrefsModel overrides;

	/** The font names offered by choice settings, once {@link #loadChoices()} ran. */
	String[] choices;

	/** Where a path setting's chooser starts, or null for the user's directory. */
	File baseDirectory;

	/** Told of changes: begin, handle(kind, ...) and end. */
	List<ProgressCallback> progressListeners = new ArrayList<>();

	private ProgressCallback baseListener;

	/**
	 * Which settings these are: 1 the built-in defaults, 2 the user's
	 * settings, 3 (new models) a project's settings or a preview's.
	 */
	private int level = 3;

	/** The colour scheme in use. */
	int currentScheme;

	/** Told when a settings dialog of this model is hidden, or null. */
	ShowingListener listener;

	/** The choosers that import and export look and feel profiles, made when first used. */
	ExtendedFileChooser loadChooser, saveChooser;

	/** Whether the print settings page takes its other title. */
	boolean altCsdTitle;

	/**
	 * Creates a model whose settings are all inherited.
	 *
	 * @param gridRows the number of colour schemes
	 */
	public PrefsModel(int gridRows) {
		this.gridRows = gridRows;
		gridValues = new Object[gridRows][gridItems.length];
		gridSelected = new boolean[gridRows][gridItems.length];
		gridOverrides = new Object[gridRows][gridItems.length];
		for (int id = 0; id < items.length; id++) {
			rowValues[id] = items[id].value;
			rowSelected[id] = true;
		}
		for (int row = 0; row < gridRows; row++) {
			for (int x = 0; x < gridItems.length; x++) {
				gridValues[row][x] = gridItems[x].value;
				gridSelected[row][x] = true;
			}
		}
		resolve();
	}

	/** @return the built-in defaults */
	static PrefsModel createDefault() {
		PrefsModel defaults = new PrefsModel(SCHEME_COUNT);
		defaults.setLevel(1);
		return defaults;
	}

	/** @return the user's settings */
	public static PrefsModel getInstance() {
		if (instance == null) {
			instance = new PrefsModel(SCHEME_COUNT);
			instance.setLevel(2);
			instance.setBase(createDefault());
			File file = getFile();
			if (file != null && file.isFile()) {
				try {
					instance.load(file);
				} catch (IOException e) {
					AppLog.warn("The settings cannot be read from " + file + ": " + e.getMessage());
				}
			}
		}
		return instance;
	}

	/** @return the file the user's settings are kept in, or null while there is no settings directory */
	static File getFile() {
		File root = AppDirectories.getRootDir();
		return root == null ? null : new File(root, "settings.xml");
	}

	/** @param panel a scheme page's panel that no longer follows its model's changes, or null */
	static void unregisterPanel(ListEditPanel panel) {
		if (panel != null) {
			panel.model.progressListeners.remove(panel);
		}
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** @return whether the look and feel pages are offered: for the defaults and the user's settings */
	public boolean showsAppearanceOptions() {
		return level < 3;
	}

	/** @return whether the font page is offered */
	public boolean showsFontOptions() {
		return level < 3;
	}

	/** @return whether the effect pages are offered */
	public boolean showsEffectOptions() {
		return level < 3;
	}

	/** @return whether every print setting is offered */
	public boolean isExpertMode() {
		return level < 3;
	}

	/** @return whether settings of the level apply here: this model is of that level or a more general one */
	public boolean checkAccess(int level, java.awt.Component parent) {
		return this.level <= level;
	}

	public boolean isDebugMode() {
		return Platform.isDebugMode();
	}

	/**
	 * Shows the values of another colour scheme in a scheme's widgets.
	 *
	 * @param name    the name of the scheme whose values are taken; a blank
	 *                name finds none
	 * @param widgets the widgets of the scheme's settings, by number
	 */
	void copyScheme(String name, SettingWidget[] widgets) {
		for (int row = 0; row < gridRows; row++) {
			if (!name.isEmpty() && name.equals(ColorUtils2.getLanguageName(row))) {
				for (int x = 0; x < widgets.length; x++) {
					if (widgets[x] != null) {
						widgets[x].setSelected(gridSelected[row][x]);
						widgets[x].setValue(gridValues[row][x]);
					}
				}
				return;
			}
		}
	}

	/** @return the colour with these red, green and blue parts */
	static Integer readRecord(int red, int green, int blue) {
		return 0xff000000 | (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
	}

	/** @return the character set chosen in the user's settings, else the platform's */
	public static Charset getDefaultCharset() {
		String text = getInstance().getString(103);
		Charset best = null;
		for (CharsetOption option : CharsetUtil.getCharsetOptions()) {
			Charset charset = option.getCharset();
			if (charset != null && !text.isEmpty() && text.startsWith(charset.displayName())
					&& (best == null || charset.displayName().length() > best.displayName().length())) {
				best = charset;
			}
		}
		return best != null ? best : Charset.defaultCharset();
	}

	/** @return true if this is the user's settings model, which the application saves */
	public boolean isSaved() {
		return this == instance;
	}

	/** Fills {@link #choices} with the names of the fonts there are. */
	public void loadChoices() {
		if (choices == null) {
			choices = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
	}

	/**
	 * Makes this model inherit from another one and follow its changes.
	 *
	 * @param base the model whose values the inherited settings take
	 */
	public void setBase(PrefsModel base) {
		dispose();
		overrides = base;
		baseListener = new ProcessAdapter(this);
		base.addProgressListener(baseListener);
		resolve();
	}

	/** Stops following the base model's changes. */
	public void dispose() {
		if (overrides != null) {
			overrides.progressListeners.remove(baseListener);
		}
		baseListener = null;
	}

	public void addProgressListener(ProgressCallback listener) {
		progressListeners.add(listener);
	}

	/** Tells the listeners that changes begin. */
	public void startProgress() {
		for (ProgressCallback listener : listeners()) {
			listener.begin();
		}
	}

	/** Resolves the values anew and tells the listeners that the changes ended. */
	public void finishProgress() {
		resolve();
		for (ProgressCallback listener : listeners()) {
			listener.end();
		}
	}

	/**
	 * Resolves the values anew and passes a change on to the listeners.
	 *
	 * @param kind   what changed (the settings page)
	 * @param first  passed on
	 * @param second passed on
	 */
	public void changed(int kind, String first, String second) {
		resolve();
		for (ProgressCallback listener : listeners()) {
			listener.handle(kind, first, second);
		}
	}

	/**
	 * Takes the values set in {@link #rowValues} and the other arrays.
	 *
	 * @param kind the settings page they were set on
	 */
	public void applySettings(int kind) {
		changed(kind, null, null);
	}

	/** Gives a colour scheme (a grid row) its own value of a scheme setting and resolves the values anew. */
	public void set(int row, int x, String value) {
		gridValues[row][x] = value;
		gridSelected[row][x] = false;
		finishProgress();
	}

	/**
	 * Gives setting {@code id} of the user's settings its own value and keeps
	 * the settings in their file, as the main window keeps them.
	 */
	static void keep(int id, Object value) {
		PrefsModel prefs = getInstance();
		prefs.rowValues[id] = value;
		prefs.rowSelected[id] = false;
		prefs.applySettings(1);
		if (MainFrame.getInstance() != null)
			MainFrame.getInstance().settingsChanged();
	}

	/** @return the value setting {@code id} resolves to */
	public Object getValue(int id) {
		return rowOverrides[id];
	}

	public int getInt(int id) {
		return ((Number) getValue(id)).intValue();
	}

	public String getString(int id) {
		return (String) getValue(id);
	}

	/**
	 * @param id        a text setting holding a list, an entry a line
	 * @param keepEmpty whether empty entries are kept
	 * @return the entries
	 */
	public List<String> getList(int id, boolean keepEmpty) {
		List<String> list = new ArrayList<>();
		for (String entry : getString(id).split("\n")) {
			if (keepEmpty || !entry.isEmpty()) {
				list.add(entry);
			}
		}
		return list;
	}

	/** @return a number that changes when the value setting {@code id} resolves to changes */
	public int version(int id) {
		return Objects.hashCode(getValue(id));
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	/** @return whether setting {@code i} is on: true, not zero, not empty */
	@Override
	public boolean isSet(int i) {
		Object value = getValue(i);
		if (value instanceof BoolValue) {
			return ((BoolValue) value).getValue();
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		return value != null && !value.toString().isEmpty();
	}

	@Override
	public String getLabel(int i) {
		return items[i].name;
	}

	/** @return the name setting {@code i} is kept under */
	@Override
	public String getDescription(int i) {
		return items[i].tagName;
	}

	/**
	 * Writes the settings that are not inherited to a file.
	 *
	 * @param file the file
	 * @throws IOException if it cannot be written
	 */
	public void save(File file) throws IOException {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		Element root = document.createElement("settings");
		document.appendChild(root);
		write(document, root, items, rowValues, rowSelected);
		for (int row = 0; row < gridRows; row++) {
			Element scheme = document.createElement("scheme");
			root.appendChild(scheme);
			write(document, scheme, gridItems, gridValues[row], gridSelected[row]);
		}
		String[] error = new String[1];
		String text = XmlHelper.toXmlString(document, 2, true, error);
		if (text == null) {
			throw new IOException(error[0]);
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}

	/**
	 * Reads the settings from a file written by {@link #save(File)}: those it
	 * holds are set, the others inherited.
	 *
	 * @param file the file
	 * @throws IOException if it cannot be read
	 */
	public void load(File file) throws IOException {
		String[] error = new String[1];
		Node document = XmlHelper.parseXmlFile(file, error);
		if (document == null) {
			throw new IOException(error[0]);
		}
		Element root = ((Document) document).getDocumentElement();
		startProgress();
		read(root, items, rowValues, rowSelected);
		List<Element> schemes = XmlHelper.getChildElements(root, "scheme");
		for (int row = 0; row < gridRows && row < schemes.size(); row++) {
			read(schemes.get(row), gridItems, gridValues[row], gridSelected[row]);
		}
		finishProgress();
	}

	static void write(Document document, Element parent, ConfigEntry2[] table, Object[] values,
			boolean[] inherited) {
		for (int i = 0; i < table.length; i++) {
			if (inherited[i]) {
				continue;
			}
			ConfigEntry2 entry = table[i];
			if (entry.code == 'i') {
				entry.writeValue(document, parent, values[i]);
			} else if (values[i] instanceof BoolValue) {
				XmlHelper.appendNonNullElement(document, parent, entry.tagName,
						String.valueOf(((BoolValue) values[i]).getValue()));
			} else {
				XmlHelper.appendNonNullElement(document, parent, entry.tagName, String.valueOf(values[i]));
			}
		}
	}

	static void read(Element parent, ConfigEntry2[] table, Object[] values, boolean[] inherited) {
		for (int i = 0; i < table.length; i++) {
			ConfigEntry2 entry = table[i];
			values[i] = entry.value;
			inherited[i] = true;
			try {
				String text = XmlHelper.getTextOrDefault(parent, entry.tagName, false, null);
				if (text == null) {
					continue;
				}
				switch (entry.code) {
					case 'i':
						values[i] = entry.readValue(parent);
						break;
					case 'b':
						values[i] = new BoolValue(Boolean.parseBoolean(text));
						break;
					case 'd':
						values[i] = Double.valueOf(text);
						break;
					default:
						values[i] = text;
				}
				inherited[i] = false;
			} catch (XmlException | NumberFormatException e) {
				values[i] = entry.value;
			}
		}
	}

	private void resolve() {
		for (int id = 0; id < items.length; id++) {
			rowOverrides[id] = !rowSelected[id] ? rowValues[id]
					: overrides != null ? overrides.rowOverrides[id] : items[id].value;
		}
		for (int row = 0; row < gridRows; row++) {
			for (int x = 0; x < gridItems.length; x++) {
				gridOverrides[row][x] = !gridSelected[row][x] ? gridValues[row][x]
						: overrides != null && row < overrides.gridRows ? overrides.gridOverrides[row][x]
						: gridItems[x].value;
			}
		}
	}

	private ProgressCallback[] listeners() {
		return progressListeners.toArray(new ProgressCallback[0]);
	}
}
