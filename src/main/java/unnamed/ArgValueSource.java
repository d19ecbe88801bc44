package unnamed;

import java.awt.Component;
import java.util.List;

/** What the member dialog calls through: the values entered before, names for new objects, and the call itself. */
interface ArgValueSource {
    /** A name for the next new object made from the target, current if it is still free. */
    String getValue(String targetName, String current);

    /** Whether a main method may be started as a program instead of being called. */
    boolean isRunnable();

    /** The values entered before for the member's argument, the last first. */
    List<String> getArgValues(Member member, int index);

    /** The values entered before for the class's type parameter, the last first. */
    List<String> getArrayValues(String className, int index);

    /**
     * Calls the member with the argument expressions; the handler is told the error, or null.
     *
     * @param typeArgs the type arguments, or null
     * @param nonVirtual whether the declaring class's own body runs, not an override
     * @param quiet whether the result is not shown
     * @param name the name a new object goes on the workbench under, or null
     * @param title what the target is called in the result shown
     */
    void submitValue(Member member, String[] typeArgs, String[] args, Object target, boolean nonVirtual,
        boolean quiet, String name, String title, ResultHandler handler, Component parent);
}
