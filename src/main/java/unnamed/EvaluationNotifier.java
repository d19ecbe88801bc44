package unnamed;

/** Told how an expression evaluated for the workbench ended: it did not compile, or its result. */
interface EvaluationNotifier {
    /** The expression cannot be evaluated; the result tells why. */
    void onCompilationComplete(CompilationResult result, ViewerActions handler);

    void onResultAchieved(EvaluationResult result, ViewerActions handler);
}
