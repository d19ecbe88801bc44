package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/** Relates Java sources to their packages: the package a source declares and the directory its package tree starts in. */
public final class RelativePaths {
	private RelativePaths() {
	}

	/**
	 * The source path of a class relative to its package root, e.g. {@code a/b/C.java} for {@code a.b.C$D}.
	 * The name alone decides the path; the charset is not needed for it.
	 */
	public static String resolve(String className, String charset) {
		int inner = className.indexOf('$');
		String topLevel = inner < 0 ? className : className.substring(0, inner);
		return topLevel.replace('.', File.separatorChar) + ".java";
	}

	/**
	 * The package a Java source declares ("" for none), read with the charset; null if it cannot be read.
	 * Only comments may stand before the package clause.
	 */
	public static String findJavaPackage(File file, Charset charset) {
		CharSource source = FileUtils.readChars(file, charset);
		if (source.getName() != null) {
			return null;
		}
		String text = new String(source.getChars(), 0, source.getLength());
		int i = skipBlanks(text, 0);
		if (!text.startsWith("package", i) || i + 7 >= text.length() || Character.isJavaIdentifierPart(text.charAt(i + 7))) {
			return "";
		}
		StringBuilder name = new StringBuilder();
		for (i = skipBlanks(text, i + 7); i < text.length() && text.charAt(i) != ';'; i = skipBlanks(text, i + 1)) {
			name.append(text.charAt(i));
		}
		return name.toString();
	}

	/** Index of the first character from {@code i} that is neither white space nor in a comment. */
	private static int skipBlanks(String text, int i) {
		while (i < text.length()) {
			if (Character.isWhitespace(text.charAt(i))) {
				i++;
			} else if (text.startsWith("//", i)) {
				int end = text.indexOf('\n', i);
				i = end < 0 ? text.length() : end + 1;
			} else if (text.startsWith("/*", i)) {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? text.length() : end + 2;
			} else {
				break;
			}
		}
		return i;
	}

	/** The directory the package tree of a Java source starts in; null if the source cannot be read or lies elsewhere. */
	public static String findPackageRoot(File file, Charset charset) {
		String packageName = findJavaPackage(file, charset);
		return packageName == null ? null : rootFor(file, packageName);
	}

	/**
	 * The directory the package's tree starts in, for a file of that package: the file's directory less one
	 * level per package name part. Null if the directory does not end in the package's path.
	 */
	public static String rootFor(File file, String packageName) {
		File dir = file.getAbsoluteFile().getParentFile();
		if (packageName != null && !packageName.isEmpty()) {
			String[] parts = packageName.split("\\.");
			for (int i = parts.length - 1; i >= 0; i--) {
				if (dir == null || !dir.getName().equals(parts[i])) {
					return null;
				}
				dir = dir.getParentFile();
			}
		}
		return dir == null ? null : dir.getPath();
	}

	/** A label for a directory with the language of its files. */
	public static String combine(String directory, String language) {
		return directory + " (" + language + ")";
	}

	/** @return whether the debugger can work here: the Java runtime has the JDK's debugger interface (jdk.jdi) */
	public static boolean isAvailable() {
		return getUnavailableReason() == null;
	}

	/** @return why the debugger cannot work here, or null when it can */
	public static String getUnavailableReason() {
		return ModuleLayer.boot().findModule("jdk.jdi").isPresent() ? null
			: "the Java runtime lacks the JDK's debugger interface (module jdk.jdi); run the program with a JDK.";
	}
}
