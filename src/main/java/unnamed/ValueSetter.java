package unnamed;

import com.sun.jdi.Value;

public abstract class ValueSetter {
    protected Expression context;

    public abstract void setValue3(Value v) throws EvalException;
}
