package unnamed;

/**
 * How a local variable of the evaluator was declared, where it is not a plain local: a parameter
 * of a multi-type catch clause or a resource of a try statement. Both are final.
 */
enum TypeInfo {
  MULTI_CATCH,
  TRY_RES
}
