package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

/**
 * The file filters by language ({@link ColorUtils2}): one per language, which takes the files whose
 * suffix is the language's, and two more: -1 takes all files (the default filter), -2 the files of
 * any known language. A wide filter of a language also takes the files of no known language.
 * Each filter is made once, so a chooser finds it again among its filters.
 */
public class ItemFactory extends FileFilter {
	private static final Map<Integer, ItemFactory> filters = new HashMap<>();
	private static final Map<Integer, ItemFactory> wideFilters = new HashMap<>();
	private final int language;
	private final boolean wide;

	private ItemFactory(int language, boolean wide) {
		this.language = language;
		this.wide = wide;
	}

	public static synchronized ItemFactory filterFor(int language) {
		return filters.computeIfAbsent(language, l -> new ItemFactory(l, false));
	}

	public static synchronized ItemFactory wideFilterFor(int language) {
		return wideFilters.computeIfAbsent(language, l -> new ItemFactory(l, true));
	}

	/** @return the suffixes, with their dots, of the files the filter is for (none: all files) */
	public List<String> getExtensions() {
		List<String> extensions = new ArrayList<>();
		for (int i = 0, n = ColorUtils2.getLanguageCount(); i < n; i++) {
			if (i == language || language == -2)
				extensions.addAll(Arrays.asList(TokenStyle.getSuffixes(i)));
		}
		return extensions;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory() || language == -1)
			return true;
		TokenStyle[] all = TokenStyle.getStyles();
		TokenStyle style = TokenStyle.forFile(f.getName());
		if (language == -2)
			return style != all[all.length - 1];
		return style == all[language] || wide && style == all[all.length - 1];
	}

	@Override
	public String getDescription() {
		if (language == -1)
			return "All files";
		String suffixes = String.join(", *", getExtensions());
		String name = language == -2 ? "Source files" : ColorUtils2.getLanguageName(language);
		return name + (suffixes.isEmpty() ? "" : " (*" + suffixes + ")");
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
