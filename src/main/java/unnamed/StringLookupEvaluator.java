/*
 * On evaluation, stores the fixed name as the key of the context's typeIndex through
 * TypeIndex.setKey and returns null; nothing else is evaluated.
 */
package unnamed;

class StringLookupEvaluator extends BaseEvaluator {
    private String name;
    final EvaluationContext context;

    StringLookupEvaluator(EvaluationContext evaluationContext, String name) {
        this.context = evaluationContext;
        super(evaluationContext);
        this.name = name;
    }

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        TypeIndex.setKey(context.typeIndex,name);
        return null;
    }
}
