package unnamed;

/** Why an expression given to the workbench cannot be evaluated. */
class CompilationResult {
    final String message;

    CompilationResult(String message) {
        this.message = message;
    }
}
