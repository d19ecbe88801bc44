package unnamed;

/** State of a conditional section while PathExpander expands a text; DONE: a branch before was taken, or the section lies in a skipped branch: no branch is. */
public enum Condition {
  TRUE, FALSE, EVAL, DONE
}
