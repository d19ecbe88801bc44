package unnamed;

/** State of a conditional section while PathExpander expands a text; DONE: a branch before was taken. */
public enum Condition {
  TRUE, FALSE, EVAL, DONE
}
