/*
 * Assigns a value by putting it into the manager's localValues under the key fixed at
 * construction, with no call into the target VM.
 */
package unnamed;

import com.sun.jdi.Value;

class MapValueSetter extends ValueSetter {
    final EvaluationManager manager;
    private String key;

    MapValueSetter(EvaluationManager manager, String key) {
        this.manager   = manager;
        this.key       = key;
    }

    @Override
    public void setValue3(Value v) throws EvalException {
        manager.localValues.put(key, v);
    }
}
