package unnamed;

/**
 * Enum constants with an ID and an index; the indexes are combined as bit flags
 * by EnumHelper
 */
public interface IndexedId
{
/**
 * @return the ID used for that constant
 */
public String getID();
/**
 * @return the index of that constant, used as a bit in masks
 */
public int getIndex();
}
