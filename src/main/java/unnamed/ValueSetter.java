/*
 * Abstract assignment target: each subclass stores a JDI Value through setValue3.
 */
package unnamed;

import com.sun.jdi.Value;

public abstract class ValueSetter {
    protected Expression value;

    public abstract void setValue3(Value v) throws EvalException;
}
