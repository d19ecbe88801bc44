package solsavo.viewer.jgrdi;

/** The result of an evaluation: a value and its type. */
public class ValueAndType
{
    private final Value value;
    private final Type type;
    private final boolean needsParens;

    /**
     * @param needsParens whether the expression that gave the value needs parentheses
     *        when it is used inside a longer one
     */
    public ValueAndType(Value value, Type type, boolean needsParens)
    {
        this.value = value;
        this.type = type;
        this.needsParens = needsParens;
    }

    public Value getValue()
    {
        return value;
    }

    public Type getType()
    {
        return type;
    }

    public boolean needsParens()
    {
        return needsParens;
    }
}
