/*
 * Evaluates an array-creation expression. With an initializer, newArray builds the whole array
 * from it in one call. Otherwise each dimension expression is evaluated, turned into an int
 * through evaluateIndex and checked to be non-negative, and then the sizes are handed to newArray.
 * The node is marked composite and is never reported as constant.
 */
package unnamed;

import com.sun.jdi.Type;

import java.util.List;

final class ArrayCreation extends Expression2 {
    private List<Expression2> dimensions;
    private ArgumentPair initializer;
    final EvaluationContext context;

    private ArrayCreation(EvaluationContext context, Type type, List dimensions, ArgumentPair initializer,
                          EvalEnvironment v, boolean flag) {
        this.context = context;
        super(v);
        this.dimensions = dimensions;
        this.initializer = initializer;
        setType(type);
        setComposite(true);
    }

    @Override
    public TypedValue evaluate() throws EvaluateException, EvaluationError2 {
        try {
            if (initializer != null)
                return EvaluationContext.newArray(context,getType(),initializer);
        }
        catch (EvaluateException failure) {
            throw rethrow(failure);
        }
        // All sizes are evaluated before any is checked. For new int[-1][f()], f() still runs
        // before the negative size is reported.
        int[] dims = new int[dimensions.size()];
        for (int loop = 0; loop < dimensions.size(); loop++) {
            Expression2 expr2 = dimensions.get(loop);
            // evaluateIndex yields the dimension as a primitive value, and the cast expects it to
            // be an IntValue.
            IntValue intVal = (IntValue) EvaluationContext.evaluateIndex(context, expr2.evaluateValue());
            dims[loop] = IntValue.readInt(intVal);
        }

        for (int dim : dims) {
            try {
                // A negative size ends evaluation with an EvaluateException whose message comes
                // from the context's formatMessage. A size of zero passes.
                if (dim < 0)
                    throw new EvaluateException(context, context.formatMessage(literal, null));
            }
            catch (EvaluateException failure) {
                throw rethrow(failure);
            }
        }
        return EvaluationContext.newArray(context, getType(),dims,0);
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    private static final String literal;

    static {
        literal = unmaskString(59, toMaskedChars(""));
    }

    ArrayCreation(
            EvaluationContext context,
            Type type,
            List list,
            ArgumentPair initializer,
            EvalEnvironment environment,
            boolean flag,
            SyntheticMarker marker
    ) {
        this(context, type, list, initializer, environment, flag);
    }

    /**
     * Returns the exception unchanged so callers can write throw rethrow(e).
     */
    private static EvaluateException rethrow(EvaluateException failure) {
        return failure;
    }

    /**
     * XORs the character with a fixed mask only when the string has exactly one character. Longer
     * strings pass through as their plain char array.
     */
    private static char[] toMaskedChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x45;
        return chars;
    }

    // XOR-decodes the characters with the given key and a repeating 7-value table
    private static String unmaskString(int i, char chars[]) {
        int k = i;
        int j = chars.length;
        for(int l = 0; j > l; l++) {
            chars[l] ^= k ^ ((char)(l % 7 != 0 ? l % 7 != 1 ? l % 7 != 2 ? l % 7 != 3 ? l % 7 != 4 ? l % 7 != 5 ? 69 : 91 : 84 : 118 : 22 : 28 : 80));
        }

        return new String(chars).intern();
    }
}
