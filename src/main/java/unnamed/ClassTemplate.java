package unnamed;

/**
 * The new-project template for a plain project: sources and class files stay in the project's folder, so the
 * wizard skips the page of directories ({@link #enabled}) and sets none.
 */
class ClassTemplate extends ItemTable {
    ClassTemplate() {
        super(null);
        this.enabled = true;
    }

    @Override
    public String toString() {
        return "Sources and classes in the project folder";
    }
}
