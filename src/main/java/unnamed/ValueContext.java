/*
 * Carries the context a value node needs: session, value, type, expression, names, scope,
 * qualifier and document. Each constructor fills a different subset of these, and every field it
 * does not set stays null or false. Getters expose the fields unchanged, except getResolvedName.
 * clearExpression is the only mutator.
 */
package unnamed;

import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;

// Contains additional context for the <i>Value</i> node.
public class ValueContext {

    private ViewerActions session;
    private DebugItem node;
    private Value value;
    private Type type;
    private String expression;
    private String name;
    private Scope scope;
    private String resolvedName;
    private String qualifier;
    private Document document;
    private String key;
    private boolean flag;


    /**
     * This key-only form leaves every other field null; it is the only constructor that sets key
     * and flag, so hasKey can be true only here.
     */
    public ValueContext(String key, boolean timer) {
        this.key = key;
        this.flag = timer;
    }

    public ValueContext(ViewerActions session, Value value, Type type, String expression, String name, Scope scope, String qualifier, Document document) {
        this.session = session;
        this.value = value;
        this.type = type;
        this.expression = expression;
        this.name = name;
        this.scope = scope;
        this.qualifier = qualifier;
        this.document = document;
    }

    /**
     * Requires a non-null node, because getSignature is called on it; the signature becomes
     * resolvedName and overrides name in getResolvedName.
     */
    public ValueContext(ViewerActions session, DebugItem node, String expression, String name, Scope scope) {
        this.session = session;
        this.node = node;
        this.expression = expression;
        this.name = name;
        this.scope = scope;
        this.resolvedName = this.node.getSignature();
    }

    public ValueContext(ViewerInitData vid, Value value, Type type, String expression, String name, Scope scope, String qualifier) {
        // The init data must actually be a DebugViewerInitData, or this cast throws
        // ClassCastException; the session is taken from its debug node.
        this.session = ((DebugViewerInitData) vid).getDebugNode();
        this.value = value;
        this.type = type;
        this.expression = expression;
        this.name = name;
        this.scope = scope;
        this.qualifier = qualifier;
    }

    public ViewerActions getSession() {
        return session;
    }

    public Type getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /**
     * Prefers the node signature stored by the node constructor, and otherwise falls back to the
     * plain name; with neither set, it returns null.
     */
    public String getResolvedName() {
        if (this.resolvedName != null) {
            return this.resolvedName;
        }
        return name;
    }

    public String getExpression() {
        return expression;
    }

    public Scope getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public DebugItem getNode() {
        return node;
    }

    public String getQualifier() {
        return qualifier;
    }

    public Value getValue() {
        return value;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * False for every constructor except the key-only one, and false there too when a null key was
     * passed.
     */
    public boolean hasKey() {
        return key != null;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * After this call getExpression returns null; nothing else in the class resets the expression.
     */
    public void clearExpression() {
        expression = null;
    }
}
