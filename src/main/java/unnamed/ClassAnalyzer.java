/*
 * Parses a character buffer into a ClassExpr tree and walks it with a DeclarationVisitor,
 * returning that visitor's ClassCollector. A parse failure does not propagate: it is added as an
 * error to the same collector, which exists because the visitor is built before parsing starts.
 */
package unnamed;

import java.util.EnumSet;

public class ClassAnalyzer {
    public static ClassCollector analyze(final PrefsModel settings,
                                         char[] decoded, int size, String sourceName,
                                         EnumSet<ParseOption> options)
    {
        ClassCollector result;
        // The ENTRIES option raises the parser's diagnostic level from INFO to INFO2.
        final Diagnostic verbosity = options.contains(ParseOption.ENTRIES) ? Diagnostic.INFO2 : Diagnostic.INFO;
        ExpressionParser parser = new ExpressionParser(settings, decoded, size, sourceName, verbosity);
        DeclarationVisitor visitor = new DeclarationVisitor(decoded);
        try {
            ClassExpr file = parser.parse();
            file.accept(visitor);
        } catch (ParseException ex) {
            visitor.getResult().addError(ErrorMessages.messageOf(ex));
        }
        result = visitor.getResult();
        return result;
    }
}
