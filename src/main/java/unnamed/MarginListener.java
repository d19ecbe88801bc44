package unnamed;

/**
 * Receives the grid spacing and offset values accepted in the margin dialog
 */
public interface MarginListener
{
void accept(GridSettings settings);
}
