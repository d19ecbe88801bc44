package unnamed;

/**
 * A method or constructor ("&lt;init&gt;") of a class, by the class's name, its own name and its
 * JNI signature; the debug session finds it in the program to call it.
 */
class Member {
    private final String className;
    private final String name;
    private final String signature;

    Member(String className, String name, String signature) {
        this.className = className;
        this.name = name;
        this.signature = signature;
    }

    String getClassName() {
        return className;
    }

    String getName() {
        return name;
    }

    String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return className + "." + name + signature;
    }
}
