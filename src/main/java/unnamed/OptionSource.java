/*
 * Indexed option source reporting availability, and per index a set flag, label and description.
 */
package unnamed;

public interface OptionSource
	extends OptionConstants
{

	boolean isAvailable();
	
	boolean isSet(int i);

	String getLabel(int i);

	String getDescription(int i);
}
