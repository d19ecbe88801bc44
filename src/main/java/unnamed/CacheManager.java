package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved items a SavedItemsDialog manages: named files in a folder, the newest first, and what
 * is done when one is made, opened or the list changes.
 */
class CacheManager {
	/** What the owner of the items does with them. */
	interface Listener {
		/** @return whether the item's file was made; if not, the item is dropped again */
		boolean create(String name, File file, boolean persist, boolean temporary, boolean open);

		void itemsChanged(List<NamedFile2> items);

		void open(File file);
	}

	SavedItemsDialog dialog;
	final List<NamedFile2> items = new ArrayList<>();
	final Map<String, NamedFile2> itemsByName = new HashMap<>();
	final File directory;
	final Listener listener;

	CacheManager(File directory, Listener listener) {
		this.directory = directory;
		this.listener = listener;
	}

	/** @return a copy of the items as they stand */
	List<NamedFile2> currentItems() {
		return new ArrayList<>(items);
	}
}
