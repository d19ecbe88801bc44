package unnamed;

/**
 * A place a member is called from, as the member dialog's target and visibility boxes offer it:
 * its label and its access kind (Member.PUBLIC...PRIVATE).
 */
class Target {
    private final String label;
    private final int kind;

    Target(String label, int kind) {
        this.label = label;
        this.kind = kind;
    }

    int getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return label;
    }
}
