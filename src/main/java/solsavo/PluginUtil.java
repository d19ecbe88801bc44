package solsavo;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import solsavo.tool.LocData;

import unnamed.Cipher;
import unnamed.EditorTab;
import unnamed.Feedback;
import unnamed.FileOpener;
import unnamed.LocationHolder;
import unnamed.MainFrame;
import unnamed.ModelTree;
import unnamed.RelativePaths;
import unnamed.StringUtils;
import unnamed.SwingHelper;

/**
 * Miscellanea functions to be used in plugin development
 */
public class PluginUtil {
	/**
	 * Creates a model tree to be used by plugin.
	 * 
	 * @param model Supplied tree model
	 * @param rootDir Initial root directory
	 * @return Model tree
	 */
	public static JTree createTree(TreeModel model, String rootDir) {
		JTree tree = new ModelTree(model, rootDir);
		// A row height of 0 makes JTree ask the renderer for each row's height, so rows follow the
		// renderer's font-based height.
		tree.setRowHeight(0);
		return tree;
	}
	
	/**
	 * Converts the {@code %XX} literals in the {@code filename} to
	 * Unicode characters using the system encoding.
	 * 
	 * @param filename The filename to decode
	 * @return Decoded filename
	 */
	public static String decodeFilename(String filename) {
		return codec.decodeFilename(filename);
	}

	/**
	 * Converts the {@code %XX} literals in the {@code url} to
	 * Unicode characters using the UTF-8 encoding.
	 * 
	 * @param url The URL to decode
	 * @return Decoded URL
	 */
	public static String decodeURL(String url) {
		return codec.decodeURL(url);
	}

	/**
	 * Shows the specified text.
	 * 
	 * @param text Text to display
	 * @param parent Dialog's parent
	 */
	public static void doc(String text, Component parent) {
		Feedback.show(text, parent);
	}
	
	/**
	 * Escapes the non-alphanumeric and non-ASCII
	 * characters in {@code filename}.
	 * 
	 * @param filename Source filename to encode
	 * @return Filename with escaped non-alphanumeric and non-ASCII
	 * characters
	 */
	public static String encodeFilename(String filename) {
		return codec.encodeFilename(filename);
	}
	
	/**
	 * Escapes the non-alphanumeric and non-ASCII characters in {@code url}.
	 * <b>Note:</b> This function does not escape colons and slash characters.
	 * 
	 * @param url Source URL to encode
	 * @return Unicode normalized URL with escaped non-alphanumeric
	 * and non-ASCII characters
	 */
	public static String encodeURL(String url) {
		return codec.encodeURL(url);
	}
	
	/**
	 * A case-insensitive {@code endsWith} implementation.
	 * 
	 * @param what String to check (cannot be {@code null})
	 * @param end Substring to check for (cannot be {@code null})
	 * @return Analysis results
	 */
	public static boolean endsWithIgnoreCase(String what, String end) {
		return StringUtils.endsWithIgnoreCase(what, end);
	}

	/**
	 * Gets the parent of all SOLSAVO dialogs.
	 * 
	 * @return The main application window
	 */
	public static JFrame getDialogParent() {
		return MainFrame.getFrame();
	}
	
	/**
	 * Returns the location of JDK documentation.
	 * 
	 * @return Local folder of Javadocs
	 */
	public static String getJDKDocumentationRoot() {
		// Requires the main frame to exist already.
		return 	MainFrame.getFrame().getJdkDocRoot();
	}
	
	/**
	 * Queries the graphics configuration for the current pixel scale
	 * 
	 * @param gc Graphics configuration to analyze
	 * @return Current pixel scale
	 */
	public static int getPixelScale(GraphicsConfiguration gc) {
		// The scale is reported as a whole number, matching how ScalableIcon sizes its cached
		// images.
		return SwingHelper.getScaleX(gc);
	}
	
	/**
	 * Opens a class and scrolls to the specified line. If the class is not
	 * open in an editor, its file is looked up in the supplied classpath
	 * directories.
	 * 
	 * @param className Fully-qualified name of the class to be opened
	 * @param charset Used to resolve the relative file name of the class
	 * @param line Line to scroll
	 * @param loc Location data
	 * @param classPath List of directories in the classpath
	 */
	public static void openClass(
			String className, String charset,
			int line, LocData loc, Set<File> classPath
	) {
		// A class already open in an editor tab takes precedence over any file lookup.
		EditorTab tab = EditorTab.find(className, (File)null);
		String tmp = (tab == null) ? null : tab.getFilePath();
		
		if (tmp == null) {
			String path = 
					RelativePaths.resolve(className, charset);
			// The first classpath directory that contains the resolved file wins.
			for (File basePath : classPath) {
				File fullPath = new File(basePath, path);
				if (fullPath.exists()) {
					path = fullPath.getAbsolutePath();
					break;
				}
			}
			// If no classpath directory contains the file, the unresolved relative path is opened
			// as it stands.
			tmp = path;
		}
		
		// loc must also implement LocationHolder, or the cast throws ClassCastException.
		FileOpener.open(
			tmp, null, line, -1,
			-1, -1, true, false,
			-1L, ((LocationHolder)loc).getLocation(), null
		);
	}
	
	/**
	 * A case-insensitive {@code startsWith} implementation.
	 * 
	 * @param what String to check (cannot be {@code null})
	 * @param prefix Substring to check for (cannot be {@code null})
	 * @return Analysis results
	 */
	public static boolean startsWithIgnoreCase(String what, String prefix) {
		return StringUtils.startsWithIgnoreCase(what, prefix);
	}
	
	/*---------------------Backend------------------*/
	
	private static Cipher codec = Cipher.getInstance();
}
