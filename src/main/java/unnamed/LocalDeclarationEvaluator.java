/*
 * Carries out a local variable declaration for each VariableDeclaration in list order. The initial
 * value comes from a context lookup when the declaration has a qualifier; otherwise it is a
 * default object chosen by whether the declared type is primitive. When the context has an open
 * scope, the value is stored in context.localVars and its name is added to the innermost scope
 * list. Otherwise it is defined in context.variables and read back, and an error naming the
 * variable is thrown if the lookup finds nothing. The static getters let TryCatchEvaluator reuse
 * the type, flag and variable list when it binds a caught exception.
 */
package unnamed;

import com.sun.jdi.PrimitiveType;
import com.sun.jdi.Value;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class LocalDeclarationEvaluator extends BaseEvaluator {
    /**
     * Set on each scoped holder via setFrame; the non-scoped path passes the declaration's own
     * type to define instead.
     */
    private TypeInfo type;
    /**
     * Passed as the flag to both ValueHolder2 and variables.define.
     */
    private boolean isPublic;
    private List<VariableDeclaration> variables;
    final EvaluationContext context;
    /**
     * Prefix of the error thrown when a variable that was just defined cannot be looked up; the
     * variable name is appended to it.
     */
    private static final String messageText = decodeString(27, decodeChars(""));

    @Override
    public EvalResult evaluate() throws EvaluateException, EvaluationError2 {
        Iterator iterator = this.variables.iterator();

        while(iterator.hasNext()) {
            VariableDeclaration declaration = (VariableDeclaration)iterator.next();
            Value val;
            if (VariableDeclaration.getQualifier(declaration) != null) {
                // With a qualifier, the value comes from the context lookup of the declared type
                // and that qualifier.
                val = EvaluationContext.lookupValue(this.context, VariableDeclaration.getType(declaration), VariableDeclaration.getQualifier(declaration)).getValue();
            } else if (VariableDeclaration.getType(declaration) instanceof PrimitiveType) {
                // Without a qualifier, primitive types get a ClassRef and reference types get an
                // ObjectDefault as the starting value.
                val = new ClassRef(this.context);
            } else {
                val = new ObjectDefault(this.context);
            }

            // inside an open scope the variable is kept as a scoped local
            if (this.context.scopeStack != null && this.context.scopeStack.size() != 0) {
                // localVars is created lazily, so it stays null until the first scoped
                // declaration.
                if (this.context.localVars == null) {
                    this.context.localVars = new HashMap();
                }

                ValueHolder2 vh = new ValueHolder2(null);
                ValueHolder2.setFrame(vh,this.type);
                ValueHolder2.setFlag(vh,this.isPublic);
                ValueHolder2.setValue(vh,val);
                // The innermost scope is the last element of scopeStack; adding the name there
                // ties the variable to that scope.
                this.context.localVars.put(VariableDeclaration.getName(declaration), vh);
                ((List)this.context.scopeStack.get(this.context.scopeStack.size() - 1)).add(VariableDeclaration.getName(declaration));
                // Scoped variables skip the define-and-verify path below.
                continue;
            }

            this.context.variables.define(VariableDeclaration.getType(declaration), val, VariableDeclaration.getName(declaration),this.isPublic);
            // Reads back the name that was just defined; a null result is turned into the error
            // below.
            TypedValue2 declared = this.context.variables.lookup(VariableDeclaration.getName(declaration));
            if (declared == null) {
                throw new EvaluationError2(messageText + VariableDeclaration.getName(declaration));
            }
        }

        return null;
    }

    /**
     * TryCatchEvaluator uses this to take the first declaration of a catch clause, whose type it
     * tests and whose name it binds.
     */
    static List getVariables(LocalDeclarationEvaluator evaluator) {
        return evaluator.variables;
    }

    static boolean getIsPublic(LocalDeclarationEvaluator evaluator) {
        return evaluator.isPublic;
    }

    static TypeInfo getType(LocalDeclarationEvaluator evaluator) {
        return evaluator.type;
    }

    LocalDeclarationEvaluator(EvaluationContext evaluationContext, TypeInfo type, List labels, boolean isPublic, List variables, EvalEnvironment environment) {
        this.context = evaluationContext;
        super(evaluationContext, labels, environment);
        this.type = type;
        this.isPublic = isPublic;
        this.variables = variables;
    }

    /**
     * XORs the single character in place when the input is exactly one character long; otherwise
     * the array is returned unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6b;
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
                    mask = 3;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
