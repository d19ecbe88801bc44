package unnamed;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter by name patterns the user can type: one or more globs ({@code *.java *.txt}),
 * apart by spaces, commas or semicolons. It takes directories and the files one glob matches.
 */
public class ConfigEntry extends FileFilter {
	private String description;
	private final boolean describedByPattern;
	private final List<PathMatcher> matchers = new ArrayList<>();

	/** A filter described by its pattern. */
	public ConfigEntry(String pattern) {
		describedByPattern = true;
		setPattern(pattern);
	}

	public ConfigEntry(String pattern, String description) {
		describedByPattern = false;
		this.description = description;
		setPattern(pattern);
	}

	public void setPattern(String pattern) {
		if (describedByPattern)
			description = pattern;
		matchers.clear();
		for (String glob : StringUtils.splitByDelimiters(pattern, " \t,;")) {
			try {
				matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
			} catch (PatternSyntaxException e) {
				// not a pattern: it matches nothing
			}
		}
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		try {
			Path name = Path.of(f.getName());
			for (PathMatcher m : matchers) {
				if (m.matches(name))
					return true;
			}
		} catch (InvalidPathException e) {
			// a name the file system cannot hold matches nothing
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}
