package solsavo.viewer.presentation;

/** How a filter table entry's text is tested against the input (an entry without one tests its start). */
enum TestType {
    /** The input equals the text. */
    EQ
}
