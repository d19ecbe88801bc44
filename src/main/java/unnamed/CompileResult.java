package unnamed;

import java.util.List;
import java.util.function.Consumer;

/**
 * What the debugger offers the dialog that changes a node's expression ({@link InputDialogs}): the
 * expressions entered before, the status displays it tells of its progress, and the change.
 */
public interface CompileResult {
    /** The expressions entered before. */
    interface ExpressionHistory {
        /** @return the expressions entered before in place of the given one, the latest first */
        List<String> itemsFor(String expression);
    }

    ExpressionHistory getExpressionHistory();

    void addStatusDisplay(DialogStatusDisplay display);

    void removeStatusDisplay(DialogStatusDisplay display);

    /** Compiles the new expression of the node; {@code done} is told the error, or null once it is in place. */
    void changeExpression(DebugItem node, String expression, Consumer<String> done);
}
