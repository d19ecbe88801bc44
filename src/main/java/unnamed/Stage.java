package unnamed;

/** Release stage of a version; the declaration order is the order of the stages. */
public enum Stage {
    ALPHA, BETA, RC, FINAL
}
