package unnamed;

/** State of a conditional section while PathExpander expands a text. */
public enum Condition {
  TRUE, FALSE, EVAL
}
