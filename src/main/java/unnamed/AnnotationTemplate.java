package unnamed;

/**
 * The new-project template with separate directories: sources in "src", class files in "classes", documentation
 * in "doc" and tests in "test" (project settings 94, 95, 97 and 99), shown on the wizard's page of directories.
 */
class AnnotationTemplate extends ItemTable {
    AnnotationTemplate() {
        super(null);
        this.items.put(94, new Item(94, "src"));
        this.items.put(95, new Item(95, "classes"));
        this.items.put(97, new Item(97, "doc"));
        this.items.put(99, new Item(99, "test"));
    }

    @Override
    public String toString() {
        return "Separate source, class, documentation and test folders";
    }
}
