package unnamed;

/** The list of a SavedItemsDialog's items. */
class TitledList2 extends DropIndicatorList<NamedFile2> {
	TitledList2(SavedItemsDialog dialog, String accessibleName) {
		super(accessibleName);
	}
}
