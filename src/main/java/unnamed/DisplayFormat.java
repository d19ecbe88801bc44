package unnamed;

/**
 * The format choice of the find dialog, handed to the editor's search. Its
 * values are not known: no code names one.
 */
public enum DisplayFormat {
}
