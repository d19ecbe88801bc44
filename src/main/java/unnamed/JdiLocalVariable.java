package unnamed;

import solsavo.viewer.jgrdi.LocalVariable;

/** A local variable of the program being debugged, over JDI. */
public class JdiLocalVariable implements LocalVariable {
    private final com.sun.jdi.LocalVariable variable;

    public JdiLocalVariable(com.sun.jdi.LocalVariable variable) {
        this.variable = variable;
    }

    @Override
    public Object getNativeLocalVariable() {
        return variable;
    }
}
