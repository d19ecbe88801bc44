package solsavo.viewer.presentation;

/** How a filter table entry's text is tested against the input. */
enum TestType {
    /** The input starts with the text. */
    STARTS,
    /** The input equals the text. */
    EQ
}
