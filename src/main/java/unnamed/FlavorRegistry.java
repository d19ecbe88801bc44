package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** The data the viewer canvas takes in a drop: a value dragged off a viewer ({@link FlavorHolder}). */
final class FlavorRegistry {
	static final DataFlavor flavor = FlavorHolder.getDataFlavor();
	private static final FlavorRegistry instance = new FlavorRegistry();

	static FlavorRegistry getInstance() {
		return instance;
	}

	boolean accepts(DropTargetDragEvent event) {
		return flavor != null && event.isDataFlavorSupported(flavor);
	}

	boolean accepts(DropTargetDropEvent event) {
		return flavor != null && event.isDataFlavorSupported(flavor);
	}
}
