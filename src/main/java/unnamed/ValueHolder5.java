/*
 * Contract for a component whose value is read and set as an Object and whose editability can be
 * toggled.
 */
package unnamed;

interface ValueHolder5
{

	public abstract Object getValue();

	public abstract void setValue(Object obj);

	public abstract void setEditable(boolean flag);
}
