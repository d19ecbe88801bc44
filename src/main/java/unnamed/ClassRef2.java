package unnamed;

import javax.lang.model.SourceVersion;

/**
 * A reference to a class by its qualified name, as a node's label may hold one.
 */
class ClassRef2 {
    private final String name;

    private ClassRef2(String name) {
        this.name = name;
    }

    /** The reference the text makes when it is a qualified class name, else null. */
    static ClassRef2 parse(String text) {
        String name = text.trim();
        return SourceVersion.isName(name) ? new ClassRef2(name) : null;
    }

    String getName() {
        return name;
    }
}
