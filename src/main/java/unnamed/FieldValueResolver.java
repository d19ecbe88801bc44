/*
 * Path rule that resolves to the expander's extraText field, or to null when called without
 * context.
 */
package unnamed;

final class FieldValueResolver extends BasePathRule {
    FieldValueResolver(String name) {
        super(name);
    }
    @Override
    public String resolveSimple(boolean noContext, BuildState state, 
            PathExpander expander)
    {
        return noContext ? null : expander.extraText;
    }
}
