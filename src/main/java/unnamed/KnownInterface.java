package unnamed;

/**
 * An interface of the program that outside code implements: an AbstractMethodError naming it near the top of a
 * stack trace comes from outside code built against another version (ErrorReporter2).
 */
interface KnownInterface {
}
