package unnamed;

/**
 * An item chosen from a list of choices, known by its label.
 */
public interface MenuChoice {
	String getLabel();
}
