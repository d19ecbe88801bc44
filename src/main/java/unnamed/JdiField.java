package unnamed;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;

/** A field of a type of the program being debugged, over JDI. */
public class JdiField implements Field {
    private final com.sun.jdi.Field field;

    public JdiField(com.sun.jdi.Field field) {
        this.field = field;
    }

    @Override
    public String getName() {
        return field.name();
    }

    @Override
    public boolean isStatic() {
        return field.isStatic();
    }

    @Override
    public boolean isSynthetic() {
        return field.isSynthetic();
    }

    public boolean isPrivate() {
        return field.isPrivate();
    }

    @Override
    public Object getNativeField() {
        return field;
    }

    @Override
    public Type getDeclaringType(DebugContext context) {
        return new JdiType(field.declaringType());
    }

    /** @return a hash of the name and signature, the same in every run of the program */
    @Override
    public long getHash() {
        return (field.name() + field.signature()).hashCode();
    }
}
