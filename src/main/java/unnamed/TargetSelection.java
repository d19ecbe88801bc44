package unnamed;

/** The target chosen in the target selection dialog, with the key under which the choice is remembered. */
class TargetSelection {
    private SourceEntry entry;
    private TargetKind kind;
    private String key;

    TargetSelection(ConstructorMarker marker) {
    }

    static SourceEntry getEntry(TargetSelection selection) {
        return selection.entry;
    }

    static void setEntry(TargetSelection selection, SourceEntry entry) {
        selection.entry = entry;
    }

    static TargetKind getKind(TargetSelection selection) {
        return selection.kind;
    }

    static void setKind(TargetSelection selection, TargetKind kind) {
        selection.kind = kind;
    }

    static String getKey(TargetSelection selection) {
        return selection.key;
    }

    static void setKey(TargetSelection selection, String key) {
        selection.key = key;
    }
}
