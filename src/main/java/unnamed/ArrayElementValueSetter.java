/*
 * Writes one slot of a debuggee array through JDI for the manager's evaluation, reporting a null
 * array, an out-of-range index, a collected array or a lost connection as EvalException.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;

/** Sets one element of an array in the debuggee for {@link ArrayElementVariable}. */
class ArrayElementValueSetter extends ValueSetter {
    final EvaluationManager manager;
    private final ArrayReference array;
    private final int index;

    ArrayElementValueSetter(EvaluationManager manager, ArrayReference array, int index) {
        this.manager = manager;
        this.array = array;
        this.index = index;
    }

    @Override
    public void setValue3(Value v) throws EvalException {
        if (array == null)
            throw new EvalException(manager, manager.nullReferenceMessage());
        // Checked before the write, so index -1 or the length itself (3 for a three-element array)
        // gets the manager's message.
        if (index < 0 || index >= array.length())
            throw new EvalException(manager, manager.indexError(index));
        try {
            array.setValue(index, v);
        } catch (ObjectCollectedException | VMDisconnectedException e) {
            throw new EvalException(manager, ErrorMessages.messageOf(e));
        } catch (InvalidTypeException | ClassNotLoadedException e) {
            // Type mismatches end as InternalError, not as an evaluation message.
            throw new InternalError(ErrorMessages.messageOf(e));
        }
    }
}
