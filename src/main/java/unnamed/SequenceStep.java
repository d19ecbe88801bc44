/*
 * Runs a list of evaluation steps in order. It stops at the first step that returns a non-null
 * result and hands that result to propagate. When transactional is set, a scope is pushed before
 * the steps and popped in finally, so it is removed on a normal end, an early return, cancellation
 * or any exception. The cancel token is checked before each step.
 */
package unnamed;

import java.util.List;

class SequenceStep extends BaseEvaluator {
  private List<BaseEvaluator> steps;
  private boolean transactional;
  final EvaluationContext context;
  /**
   * Decoded once at class initialization with key 123; used as the text of the EvaluationError2
   * thrown on cancellation.
   */
  private static final String message = decodeString(
        123,
        decodeChars(""));

  SequenceStep(EvaluationContext _ctx, List context, List steps, boolean transactional, EvalEnvironment env) {
    super(_ctx, context, env);
    this.context = _ctx;
    this.steps = steps;
    this.transactional = transactional;
  }

  public EvalResult evaluate() throws EvaluateException, EvaluationError2  {
    // The push happens before the try, so the finally block pops exactly the scope pushed here,
    // even when steps is null.
    if(transactional)
      context.pushScope();

    try {
      // A null list behaves like an empty one and yields null, after the finally block has popped
      // any scope.
      if(steps == null)
        return null;

      for(BaseEvaluator step : steps) {
        // Cancellation is seen only between steps; a step that is already running is not
        // interrupted here.
        if(context.cancelToken.isCancelled())
          throw new EvaluationError2(message);
        EvalResult result = step.evaluate();
        // A null result means "continue". For steps A, B, C where B returns a result, C never runs
        // and B's result is propagated.
        if(result != null) {
          return propagate(result);
        }
      }
      return null;
    }finally {
      if(transactional)
        context.popScope();
    }
  }

    private static char[] decodeChars(String string) {
        char[] buf = string.toCharArray();
        if (buf.length == 1) {
            // A one-character input gets an extra XOR with 4; longer inputs are returned
            // unchanged.
            buf[0] ^= 4;
        }
        return buf;
    }

    // Reverses the per-character XOR applied to the string constants.
    private static String decodeString(int key, char[] buf) {
        // The mask repeats every 7 positions. For example, at i=2 the mask is 9, so with key 123
        // the char is XORed with 123^9=114.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 77;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 4;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (key ^ mask));
        }
        return new String(buf).intern();
    }
}
