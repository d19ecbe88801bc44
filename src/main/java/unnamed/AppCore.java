package unnamed;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * One viewer on the canvas as the debugger sees it: the expression it shows, the scope the
 * expression is evaluated in and how that scope is tested, and the value it was made from.
 */
class AppCore {
    private final ViewerActions actions;
    private final Value value;
    private final Type type;
    private String expression;
    private final String name;
    private Scope scope;
    private final String qualifier;
    private ScopeTest scopeTest;
    /** Which indexes the viewer shows, or null for all. */
    private String indexExpression;

    AppCore(ViewerActions actions, Value value, Type type, String expression, String name, Scope scope, String qualifier) {
        this.actions = actions;
        this.value = value;
        this.type = type;
        this.expression = expression;
        this.name = name;
        this.scope = scope;
        this.qualifier = qualifier;
    }

    String getExpression() {
        return expression;
    }

    void setExpression(String expression, Scope scope) {
        this.expression = expression;
        this.scope = scope;
    }

    Scope getScope() {
        return scope;
    }

    boolean isScopeEmpty() {
        return scope == null;
    }

    ScopeTest getScopeTest() {
        return scopeTest;
    }

    void setScopeTest(ScopeTest scopeTest) {
        this.scopeTest = scopeTest;
    }

    String getIndexExpression() {
        return indexExpression;
    }

    void setIndexExpression(String indexExpression) {
        this.indexExpression = indexExpression;
    }

    /**
     * Evaluates the expression in the viewer's scope: in the context's frame, else in the first
     * frame below it that the scope includes.
     * @return the value, or null when no frame of the stopped thread is in the scope
     * @throws ViewerException why the expression has no value
     */
    Value evaluate(DebugContext context) throws ViewerException {
        ScopeTest test = scopeTest == null ? ScopeTest.getDefault() : scopeTest;
        if (scope != null && !scope.includes(context.getContextScope(), test) && !context.adjustForScope(scope, test)) {
            return null;
        }
        return context.evaluate(expression, null, null).getValue();
    }

    /** @return what the viewer shows, as its title names it */
    Object getSubject() {
        return getTitle();
    }

    /** @return whether the viewer shows an expression, which the user can edit */
    boolean isEditable() {
        return expression != null;
    }

    boolean isMenuVisible() {
        return isEditable();
    }

    String getTitle() {
        return expression != null ? expression : name != null ? name : "";
    }

    /** @return what a drag of the viewer carries: enough to make the same viewer elsewhere */
    ValueContext buildContext(Document document) {
        return new ValueContext(actions, value, type, expression, name, scope, qualifier, document);
    }

    /** Writes the expression, the name and the number of the scope, as numbered in the map. */
    void writeXml(Document document, Element element, Map<Scope, Integer> scopes) {
        XmlHelper.appendNonNullElement(document, element, "expression", expression);
        XmlHelper.appendNonNullElement(document, element, "name", name);
        Integer ref = scope == null ? null : scopes.get(scope);
        if (ref != null) {
            XmlHelper.appendIntElement(document, element, "scope", ref);
        }
    }
}
