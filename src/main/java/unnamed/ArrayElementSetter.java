/*
 * Writes one slot of a debuggee array through JDI, turning JDI failures into the evaluator's
 * exceptions: a null array, bad index or wrong type give EvaluateException; an unloaded type,
 * collected object or lost connection give EvaluationError2.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.Value;

/**
 * Sets one element of an array in the debuggee; its owner is the element's value when it was read.
 */
class ArrayElementSetter extends AbstractValueSetter {
  final EvaluationContext context;
  private final ArrayReference array;
  private final int index;

  ArrayElementSetter(EvaluationContext context, ArrayReference array, int index) {
    this.context = context;
    this.array = array;
    this.index = index;
  }

  @Override
  public void setValue2(Value value) throws EvaluateException, EvaluationError2 {
    if (array == null)
      throw new EvaluateException(context, context.nullReference());
    try {
      // The index is checked against the live length first; with length 3, index 3 or -1 is
      // refused here.
      if (index < 0 || index >= array.length())
        throw new EvaluateException(context, EvaluationContext.indexError(context, index, array.length()));
      array.setValue(index, value);
    }
    catch (InvalidTypeException e) {
      // A value of the wrong type is reported as the ArrayStoreException the program itself would
      // raise.
      throw new EvaluateException(context, context.formatMessage("java.lang.ArrayStoreException", e.getMessage()));
    }
    catch (ClassNotLoadedException e) {
      throw new EvaluationError2("Type not loaded: " + e.className());
    }
    catch (ObjectCollectedException | VMDisconnectedException e) {
      throw new EvaluationError2(ErrorMessages.messageOf(e));
    }
  }
}
