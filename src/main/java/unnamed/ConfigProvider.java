package unnamed;

import java.awt.Component;
import java.util.List;

/**
 * Interface used by an InputDialog to save and get data
 */
public interface ConfigProvider
{
	/**
	 * Saves data
	 * 
	 * @param target the object which identifies the entry to edit
	 * @param timeout the entered non-negative count
	 * @param commands the entered value
	 * @param items the entries per item, or null when all are empty
	 * @param callback receives an error message, or null on success
	 * @param owner the window which lets the user interact in this process
	 */
	public void save(Object target, int timeout, String commands, String[] items, ResultHandler callback, Component owner);

	/**
	 * Gets the values offered for one item
	 * @param target the key
	 * @param index the index of the item
	 */
	public List<String> getValues(String target, int index);

	/**
	 * Returns the value assigned to target
	 * @param target the key
	 * @param oldValue the current value, or null
	 * @return a String
	 */
	public String getValue(String target, String oldValue);
}
