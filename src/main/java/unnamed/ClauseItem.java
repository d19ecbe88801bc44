package unnamed;

import java.util.List;

/** A catch clause of {@link ChainedEvaluator}: the declaration of its variable and its body. */
class ClauseItem {
    private final List<VariableDeclaration> declaration;
    private final ValueFinder body;

    ClauseItem(List<VariableDeclaration> declaration, ValueFinder body) {
        this.declaration = declaration;
        this.body = body;
    }

    static List<VariableDeclaration> getDeclaration(ClauseItem clause) {
        return clause.declaration;
    }

    static ValueFinder getBody(ClauseItem clause) {
        return clause.body;
    }
}
