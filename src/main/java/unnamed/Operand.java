package unnamed;

/**
 * What the evaluator computes with: a value in the debuggee ({@link TypedValue}).
 */
interface Operand {
}
