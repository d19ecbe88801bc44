package unnamed;

/**
 * The value of a reference-typed variable that was declared without one: not assigned yet.
 */
class ObjectDefault extends ClassRef {

  ObjectDefault(EvaluationContext context) {
    super(context);
  }
}
