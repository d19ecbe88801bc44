/*
 * Evaluates a switch-style statement. The target's value picks a starting index: class-typed
 * targets look it up by formatted text in indexByName, others by value in indexByValue, and
 * defaultIndex is the fallback. Alternatives from that index onward run in order until one returns
 * a non-null result, which gives fall-through. The constructor reads the target's static type once
 * to set isEnum and isClassType, and evaluate relies on both flags. The cancel token is checked
 * before each alternative runs.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.List;
import java.util.Map;

final class IndexedMethodEvaluator extends BaseEvaluator {

    private Expression2 target;
    private boolean isEnum;
    private boolean isClassType;
    /**
     * Evaluators in source order; a null entry stops execution with a null result.
     */
    private List<BaseEvaluator> alternatives;
    /**
     * A key matches only if it is equal, under TypedValue's equals and hashCode, to the value left
     * after the resolve step in evaluate.
     */
    private Map<TypedValue, Integer> indexByValue;
    private Map<String, Integer> indexByName;
    /**
     * Starting index when no key matches; when it is null, nothing runs.
     */
    private Integer defaultIndex;
    final EvaluationContext context;
    /**
     * Message of the error thrown when cancellation is seen inside the alternatives loop.
     */
    private static final String messageText = decodeString(80, decodeChars(""));

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2{
        TypedValue key = target.evaluateValue();
        EvalResult value = null;
        String textValue;
        Integer foundIndex;

        // Enum keys are only null-checked and then compared unresolved; keys that are neither enum
        // nor class-typed are resolved through the context first.
        if (this.isEnum) {
            if (key.getValue()==null) {
                throw new EvaluateException(context,context.nullReference());
            }
        } else if (!isClassType) {
            key = EvaluationContext.resolveValue(this.context,key);
        }

        try {
            // class-typed keys are matched by their text, all others by value
            if (this.isClassType) {
                // The null check comes before format(), so a null class-typed key raises the
                // null-reference exception instead of being matched by its text.
                if (ObjectValue.getReference((ObjectValue)key) == null) {
                    throw new EvaluateException(context,context.nullReference());
                }

                textValue = key.format();
                foundIndex = this.indexByName.get(textValue);
            } else {
                foundIndex = this.indexByValue.get(key);
            }
        } catch (EvaluateException e) {
            throw e;
        }

        if (foundIndex == null) {
            foundIndex = this.defaultIndex;
        }

        // No match and no default means the statement does nothing.
        if (foundIndex == null) {
            return null;
        }

        int i = foundIndex.intValue();

        try {
            // execution falls through from the matching alternative onwards
            while(i < this.alternatives.size()) {
                if (this.context.cancelToken.isCancelled()) {
                    throw new EvaluationError2(messageText);
                }

                BaseEvaluator evaluator = this.alternatives.get(i);
                if (evaluator == null) {
                    return null;
                }
                value = evaluator.evaluate();
                if (value != null) {
                    // A StringOperand with null text is absorbed here and ends the statement with
                    // null; any other non-null result, including a StringOperand with text, is
                    // returned to the caller.
                    if (value instanceof StringOperand && ((StringOperand)value).getText() == null) {
                        return null;
                    }

                    return value;
                }

                // A null result means the alternative completed normally, so execution continues
                // into the next one. For example, a match at index 1 of 3 runs alternative 1 and
                // then alternative 2, unless 1 returns a result.
                ++i;
            }

            return null;
        } catch (EvaluateException e) {
            throw e;
        }
    }

    IndexedMethodEvaluator(EvaluationContext evaluationContext, List labels, Expression2 target, List alternatives, Map indexByValue, Map indexByName, Integer defaultIndex, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.target = target;
        this.alternatives = alternatives;
        this.indexByValue = indexByValue;
        this.indexByName = indexByName;
        this.defaultIndex = defaultIndex;
        Type type = this.target.getType();
        // isEnum needs a JDI ClassType that reports isEnum(); isClassType comes from the context's
        // own check on the same type.
        this.isEnum = type instanceof ClassType && ((ClassType)type).isEnum();
        this.isClassType = EvaluationContext.isClassTypeOf(evaluationContext,type);
    }

    /**
     * XORs the single character in place when the input is exactly one character long; otherwise
     * the array is returned unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }
        return chars;
    }

    /**
     * XORs each character with key XOR a mask chosen by the character's position modulo 7, then
     * returns the interned string.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 114;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
