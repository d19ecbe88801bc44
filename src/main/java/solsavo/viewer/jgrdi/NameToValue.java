package solsavo.viewer.jgrdi;

/** A name bound to a value, for use in an expression that is evaluated. */
public class NameToValue
{
    private final String name;
    private final Value value;

    public NameToValue(String name, Value value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Value getValue()
    {
        return value;
    }
}
