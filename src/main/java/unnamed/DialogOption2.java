package unnamed;

/** What an OptionDialog shows besides its message and buttons. */
public enum DialogOption2 {
    /** a text field to type an answer in */
    WANTS_INPUT,
    /** a "don't show again" check box */
    ADD_DONT_SHOW_AGAIN_CHECK
}
