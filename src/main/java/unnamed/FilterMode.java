package unnamed;

/**
 * Which members the member dialog lists: the one most accessible of each signature, all, those
 * accessible from the place chosen, or those one class declares.
 */
public enum FilterMode {
    SHOW_DEFAULT, SHOW_ALL, SHOW_VISIBLE, SHOW_DECLARED_IN
}
