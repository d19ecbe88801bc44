/*
 * Holds one int, set only by the constructor.
 */
package unnamed;

public class ValueHolder3
{
private int value;

public ValueHolder3(int value)
{
this.value=value;
}
/**
 * @return the value
 */
public int getValue()
{
return value;
}
}
