package unnamed;

/**
 * Listener that receives a ValueHolder3
 */
public interface ValueListener
{
public void accept(ValueHolder3 value);
}
