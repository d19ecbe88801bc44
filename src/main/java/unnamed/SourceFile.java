package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.tool.ToolState;

/**
 * A project: a project file (ending in {@link #getExtension()}) that lists source files and libraries (jar
 * files or class directories) and holds the project's settings, among them its directories (settings 94 to 102:
 * sources, classes, temporary files, documentation, resources, tests, programs, help, viewer files), given
 * relative to the directory of the project file, its root.
 * <p>
 * Membership: a listed file is kept in normalized form, once, either as a source or as a library; a project file
 * is never a member. A file is a test file of a project when it lies in the project's test directory.
 * <p>
 * The open projects are the ones the program shows ({@link #open(File)}, {@link #close()}); they take the settings
 * they do not set from the user's. {@link #wrap(File)} also reads a project that is not open. Tools keep a state
 * for each file of a project ({@link #getToolState}), held while the program runs.
 */
public class SourceFile {
	/** Settings numbers of the project's directories. */
	static final int CLASS_DIR = 95, TEST_DIR = 99;
	/** {@link #getFiles(int)} kinds: the listed sources, the class files made from them. */
	static final int SOURCES = 1, CLASSES = 32;

	private static final String EXTENSION = ".prj";
	private static final List<SourceFile> openProjects = new ArrayList<>();

	private File file;
	private final List<File> sources = new ArrayList<>();
	private final List<File> libraries = new ArrayList<>();
	/** The project's own settings; the others are the user's. */
	private final PrefsModel settings = new PrefsModel(PrefsModel.SCHEME_COUNT);
	private final Map<String, ToolState> toolStates = new HashMap<>();
	/** Texts the program keeps with the project, by name. */
	private final Map<String, String> properties = new HashMap<>();
	private boolean modified;
	/** The project file's time when it was last read or written. */
	private long fileTime;

	private SourceFile(File file) {
		this.file = FileUtils.normalize(file);
	}

	/** @return the ending of project file names */
	public static String getExtension() {
		return EXTENSION;
	}

	/** @return whether the file is named as a project file */
	public static boolean isProjectFile(File file) {
		return file.getName().endsWith(EXTENSION) && file.getName().length() > EXTENSION.length();
	}

	/** @return the open projects */
	public static List<SourceFile> getAll() {
		return new ArrayList<>(openProjects);
	}

	/** @return whether the project is open */
	public static boolean exists(SourceFile project) {
		return openProjects.contains(project);
	}

	/** @return the open project whose project file this is, or null */
	public static SourceFile forFile(File file) {
		for (SourceFile project : openProjects) {
			if (FileUtils.isSameFile(project.file, file)) {
				return project;
			}
		}
		return null;
	}

	/** @return the open project whose settings these are, or null */
	public static SourceFile of(PrefsModel model) {
		for (SourceFile project : openProjects) {
			if (project.settings == model) {
				return project;
			}
		}
		return null;
	}

	/** @return whether the file is the file of an open project (file lists mark these) */
	public static boolean isSpecial(File file) {
		return forFile(file) != null;
	}

	/** @return whether the file is the file of an open project with changes not saved */
	public static boolean isModified(File file) {
		SourceFile project = forFile(file);
		return project != null && project.modified;
	}

	/** @return the open projects that list the file */
	public static List<SourceFile> sourcesOf(File file) {
		List<SourceFile> projects = new ArrayList<>();
		for (SourceFile project : openProjects) {
			if (project.contains(file)) {
				projects.add(project);
			}
		}
		return projects;
	}

	/** @return the open project of the file, else the project read from it; null if it cannot be read */
	public static SourceFile wrap(File file) {
		SourceFile project = forFile(file);
		return project != null ? project : read(file);
	}

	/**
	 * Opens the project in a project file; an open project stays as it is.
	 *
	 * @return the project, or null if the file cannot be read
	 */
	public static SourceFile open(File file) {
		SourceFile project = wrap(file);
		if (project != null && !openProjects.contains(project)) {
			project.register();
		}
		return project;
	}

	/** Makes the project an open one, following the user's settings. */
	private void register() {
		settings.setBase(PrefsModel.getInstance());
		openProjects.add(this);
	}

	/** Closes the project: it is no longer open. Changes not saved are dropped. */
	public void close() {
		openProjects.remove(this);
		settings.dispose();
	}

	/**
	 * Writes a new project file listing no files.
	 *
	 * @param file   the project file
	 * @param parent where a failure is told, or null
	 * @param open   whether the new project is opened
	 * @param items  the settings the project starts with
	 * @return whether the file was written
	 */
	public static boolean create(File file, Component parent, boolean open, List<Item> items) {
		SourceFile project = new SourceFile(file);
		for (Item item : items) {
			project.settings.rowValues[item.getKey()] = item.getValue();
			project.settings.rowSelected[item.getKey()] = false;
		}
		project.settings.finishProgress();
		File dir = project.file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try {
			project.write();
		} catch (IOException e) {
			String text = FileUtils.describeFailure(e, file, "Cannot create the project");
			AppLog.error(text);
			if (parent != null) {
				JOptionPane.showMessageDialog(parent, text, "New project", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		if (open) {
			project.register();
		}
		return true;
	}

	private static SourceFile read(File file) {
		SourceFile project = new SourceFile(file);
		return project.load() ? project : null;
	}

	/** Reads the project file into this project; false (logged) if it cannot be read. */
	private boolean load() {
		String[] error = new String[1];
		Node document = file.isFile() ? XmlHelper.parseXmlFile(file, error) : null;
		if (document == null) {
			AppLog.warn("Cannot read the project " + file.getAbsolutePath() + (error[0] == null ? "" : ": " + error[0]));
			return false;
		}
		Element root = ((Document) document).getDocumentElement();
		for (Element element : XmlHelper.getChildElements(root, "settings")) {
			PrefsModel.read(element, PrefsModel.items, settings.rowValues, settings.rowSelected);
			settings.finishProgress();
		}
		sources.clear();
		libraries.clear();
		properties.clear();
		for (Element element : XmlHelper.getChildElements(root, "property")) {
			properties.put(element.getAttribute("name"), element.getTextContent());
		}
		for (Element element : XmlHelper.getChildElements(root, "source")) {
			add(resolve(element.getTextContent()), true, false);
		}
		for (Element element : XmlHelper.getChildElements(root, "library")) {
			add(resolve(element.getTextContent()), false, false);
		}
		fileTime = file.lastModified();
		return true;
	}

	/** Writes the project file; changes are then saved. */
	private void write() throws IOException {
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		Element root = document.createElement("project");
		document.appendChild(root);
		Element settingsElement = document.createElement("settings");
		root.appendChild(settingsElement);
		PrefsModel.write(document, settingsElement, PrefsModel.items, settings.rowValues, settings.rowSelected);
		for (Map.Entry<String, String> property : properties.entrySet()) {
			Element element = document.createElement("property");
			element.setAttribute("name", property.getKey());
			element.setTextContent(property.getValue());
			root.appendChild(element);
		}
		for (File source : sources) {
			XmlHelper.appendNonNullElement(document, root, "source", relative(source));
		}
		for (File library : libraries) {
			XmlHelper.appendNonNullElement(document, root, "library", relative(library));
		}
		String[] error = new String[1];
		String text = XmlHelper.toXmlString(document, 2, true, error);
		if (text == null) {
			throw new IOException(error[0]);
		}
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
		modified = false;
		fileTime = file.lastModified();
	}

	/**
	 * Saves the project to its file.
	 *
	 * @return whether it was written; a failure is logged
	 */
	public boolean save() {
		try {
			write();
			return true;
		} catch (IOException e) {
			FileUtils.reportError(e, file, "Cannot save the project");
			return false;
		}
	}

	/**
	 * Moves the project to another project file, written there; the old file stays for the caller to delete.
	 *
	 * @param newFile the new project file
	 * @param parent  where a failure is told
	 * @return whether the project is in the new file
	 */
	public boolean renameTo(File newFile, Component parent) {
		if (FileUtils.isSameFile(newFile, file)) {
			return true;
		}
		String text;
		if (newFile.exists()) {
			text = "There is a file " + newFile.getAbsolutePath() + " already.";
		} else {
			File oldFile = file;
			file = FileUtils.normalize(newFile);
			try {
				write();
				return true;
			} catch (IOException e) {
				file = oldFile;
				text = FileUtils.describeFailure(e, newFile, "Cannot write");
			}
		}
		JOptionPane.showMessageDialog(parent, text, "Rename project", JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * Makes the directories the project sets: those of its sources (setting 94), of its class files (95), the
	 * others (temporary files, documentation, resources, programs, help, viewer files) and of its tests (99).
	 *
	 * @return whether each directory asked for exists now
	 */
	public boolean generate(boolean sourceDir, boolean classDir, boolean otherDirs, boolean testDir) {
		boolean made = true;
		for (int code = 94; code <= 102; code++) {
			File dir = getDirectory(code);
			if (dir != null && (code == 94 ? sourceDir : code == CLASS_DIR ? classDir : code == TEST_DIR ? testDir : otherDirs)) {
				made &= dir.isDirectory() || dir.mkdirs();
			}
		}
		return made;
	}

	/**
	 * Makes the documentation of the project's sources with the JDK's javadoc, without waiting for it.
	 *
	 * @param outputDir where the pages go
	 * @param arguments more options for javadoc, as typed
	 * @param parent    owner of the run's messages
	 * @param output    gets the lines javadoc prints, or null
	 * @param verbose   whether javadoc tells what it does
	 * @return whether the run started: not without sources
	 */
	public boolean compileSource(File outputDir, String arguments, Component parent, Highlights output, boolean verbose) {
		Set<File> sources = getFiles(SOURCES);
		if (sources.isEmpty()) {
			return false;
		}
		StringBuilder command = new StringBuilder("\"" + new File(System.getProperty("java.home"), "bin/javadoc") + "\" -d \"")
				.append(outputDir.getPath()).append(verbose ? "\" -verbose " : "\" ").append(arguments);
		for (File source : sources) {
			command.append(" \"").append(source.getPath()).append('"');
		}
		outputDir.mkdirs();
		return ClassPathRegistry.getInstance().launch(command.toString(), "javadoc", "javadoc", solsavo.tool.ExecType.COMMAND,
				"", "", "", "", "", "", parent, file.getPath(), "", "", "", "", "", "", "", "", "", ClassPathRegistry.AS_WRITTEN,
				null, output, 0, null, null, PrefsModel.getDefaultCharset(), this, null, false) == RunResult.SUCCESS;
	}

	/** Opens the project's sources in editors of the frame. */
	public void open(MainFrame frame) {
		for (File source : new ArrayList<>(sources)) {
			frame.openFile(source);
		}
	}

	/** Reads the project file again if it changed since it was read or written and the project has no changes of its own. */
	public void refresh() {
		if (!modified && file.lastModified() != fileTime) {
			load();
		}
	}

	/** A listed path as written: relative to the root where the file lies in it, with '/' between names. */
	private String relative(File member) {
		File root = getRoot();
		if (FileUtils.isAncestor(root, member)) {
			return root.toPath().relativize(member.toPath()).toString().replace(File.separatorChar, '/');
		}
		return member.getPath();
	}

	private File resolve(String path) {
		File member = new File(path.trim().replace('/', File.separatorChar));
		return FileUtils.normalize(member.isAbsolute() ? member : new File(getRoot(), member.getPath()));
	}

	/** @return the project file */
	public File getFile() {
		return file;
	}

	/** @return the directory of the project file, which the project's relative paths start from */
	public File getRoot() {
		return file.getParentFile();
	}

	/**
	 * @return the source file the project's runs start from, or null: runs look at all its sources. The project
	 *         file names none.
	 */
	public File getRootFile() {
		return null;
	}

	/** @return the file the project's archives are named after: the project's name in its root directory */
	public File getOutputFile() {
		return new File(getRoot(), getName());
	}

	/** @return the project's name: its file's name less the extension */
	public String getName() {
		String name = file.getName();
		return name.endsWith(EXTENSION) ? name.substring(0, name.length() - EXTENSION.length()) : name;
	}

	@Override
	public String toString() {
		return file.getPath();
	}

	/** @return the project's settings; those it does not set are the user's */
	public PrefsModel getSettings() {
		return settings;
	}

	public void markModified() {
		modified = true;
	}

	/**
	 * @param code a directory setting, 94 to 102
	 * @return the directory the project sets for it, or null if it sets none
	 */
	public File getDirectory(int code) {
		String path = settings.getString(code);
		return path == null || path.trim().isEmpty() ? null : resolve(path);
	}

	/** @return the directory the project sets for the setting, else the project's root */
	public File resolveDir(int code) {
		File dir = getDirectory(code);
		return dir != null ? dir : getRoot();
	}

	/** @return whether the project lists the file, as a source or a library */
	public boolean contains(File member) {
		File normal = FileUtils.normalize(member);
		return sources.contains(normal) || libraries.contains(normal);
	}

	/**
	 * Adds a file to the project's list.
	 *
	 * @param member   the file
	 * @param source   true for a source file, false for a library
	 * @param markModified whether the project then counts as changed
	 * @return whether it was added: not if listed already or a project file
	 */
	public boolean add(File member, boolean source, boolean markModified) {
		if (isProjectFile(member) || contains(member)) {
			return false;
		}
		(source ? sources : libraries).add(FileUtils.normalize(member));
		modified |= markModified;
		return true;
	}

	/** Takes the files out of the project's list; the project counts as changed if one was listed. */
	public void removeFiles(Collection<File> files) {
		for (File member : files) {
			File normal = FileUtils.normalize(member);
			modified |= sources.remove(normal) | libraries.remove(normal);
		}
	}

	/** @return the listed libraries */
	public List<File> getLibraryFiles() {
		return new ArrayList<>(libraries);
	}

	/**
	 * @param kinds the kinds of files wanted: {@link #SOURCES}, {@link #CLASSES} or both
	 * @return the project's files of those kinds
	 */
	public Set<File> getFiles(int kinds) {
		Set<File> files = new LinkedHashSet<>();
		if ((kinds & SOURCES) != 0) {
			files.addAll(sources);
		}
		if ((kinds & CLASSES) != 0) {
			Object[] state = new Object[2];
			for (File source : sources) {
				collectClassFiles(source, false, false, files, state, this);
			}
		}
		return files;
	}

	/** @return the class files made from the sources, and the libraries that are jar files */
	public List<File> getClassAndJarFiles() {
		List<File> files = new ArrayList<>(getFiles(CLASSES));
		for (File library : libraries) {
			if (library.getName().toLowerCase().endsWith(".jar")) {
				files.add(library);
			}
		}
		return files;
	}

	/** @return whether the file lies in the project's test directory; false without a project */
	public static boolean isTestFile(File member, SourceFile project) {
		File testDir = project == null ? null : project.getDirectory(TEST_DIR);
		return testDir != null && FileUtils.isAncestor(testDir, member);
	}

	/**
	 * Adds the class files made from a source file: those of its classes and their nested classes. They lie in
	 * the project's class directory under the source's package, or without one beside the source.
	 *
	 * @param source       the source file
	 * @param topLevelOnly whether nested classes ({@code Name$Inner}) are left out
	 * @param upToDateOnly whether class files older than the source are left out
	 * @param classFiles   receives the class files
	 * @param state        kept between calls: the last directory looked in and its files
	 * @param project      the source's project, or null
	 */
	public static void collectClassFiles(File source, boolean topLevelOnly, boolean upToDateOnly,
			Collection<File> classFiles, Object[] state, SourceFile project) {
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		if (dot <= 0) {
			return;
		}
		String base = name.substring(0, dot);
		File dir = source.getAbsoluteFile().getParentFile();
		File classDir = project == null ? null : project.getDirectory(CLASS_DIR);
		if (classDir != null) {
			String packageName = RelativePaths.findJavaPackage(source, PrefsModel.getDefaultCharset());
			if (packageName == null) {
				return;
			}
			dir = packageName.isEmpty() ? classDir : new File(classDir, packageName.replace('.', File.separatorChar));
		}
		if (dir == null) {
			return;
		}
		if (!dir.equals(state[0])) {
			state[0] = dir;
			state[1] = dir.listFiles();
		}
		File[] files = (File[]) state[1];
		if (files == null) {
			return;
		}
		for (File classFile : files) {
			String className = classFile.getName();
			if (!className.endsWith(".class")) {
				continue;
			}
			className = className.substring(0, className.length() - 6);
			if ((className.equals(base) || !topLevelOnly && className.startsWith(base + '$'))
					&& (!upToDateOnly || classFile.lastModified() >= source.lastModified())) {
				classFiles.add(classFile);
			}
		}
	}

	/** @return the text kept under the name, or null */
	public String getProperty(String name) {
		return properties.get(name);
	}

	/** Keeps a text with the project under the name; the project then counts as changed. */
	public void setProperty(String name, String value) {
		modified |= !Objects.equals(value, properties.put(name, value));
	}

	/** @return whether the name is that of a jar or zip archive */
	public static boolean isArchiveName(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jar") || lower.endsWith(".zip");
	}

	/** @return the state the tool keeps for the file, or null */
	public ToolState getToolState(String toolId, File member) {
		return toolStates.get(toolId + '\n' + member);
	}

	public void setToolState(String toolId, File member, ToolState state) {
		toolStates.put(toolId + '\n' + member, state);
	}

	/**
	 * Puts the output a tool wrote to a temporary directory in place of the earlier output, which is kept as the
	 * backup (an older backup is deleted).
	 *
	 * @return whether the new output is in place
	 */
	static boolean replaceOutput(File output, File backup, File tempDir) {
		if (!tempDir.exists()) {
			return false;
		}
		if (output.exists()) {
			if (backup.exists()) {
				FileUtils.deleteFile(backup, "old backup");
			}
			if (!output.renameTo(backup)) {
				return false;
			}
		}
		return tempDir.renameTo(output);
	}
}
