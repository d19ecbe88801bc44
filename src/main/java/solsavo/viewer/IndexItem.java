package solsavo.viewer;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;

/** An index expression of an array viewer (e.g. "i" or "n-1") and the index it has now; -1 if none. */
public class IndexItem
{
    private final String expression;
    private final int index;

    private IndexItem(String expression, int index)
    {
        this.expression = expression;
        this.index = index;
    }

    public String getExpression()
    {
        return expression;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * Evaluates the comma separated index expressions; an expression that fails or gives no
     * integer has the index -1.
     *
     * @param current the items of the last evaluation (may be null); an unchanged item is kept
     */
    public static List<IndexItem> evalIndexExpressions(String expressions, List<IndexItem> current, DebugContext context)
    {
        List<IndexItem> items = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= expressions.length(); i++)
        {
            char c = i < expressions.length() ? expressions.charAt(i) : ',';
            if (c == '(' || c == '[')
                depth++;
            else if (c == ')' || c == ']')
                depth--;
            else if (c == ',' && depth <= 0)
            {
                String expression = expressions.substring(start, i).trim();
                start = i + 1;
                if (expression.isEmpty())
                    continue;
                int index;
                try
                {
                    index = context.evaluate(expression, null, new NameToValue[0]).getValue().toInt(context);
                }
                catch (ViewerException | RuntimeException ex)
                {
                    index = -1;
                }
                IndexItem item = new IndexItem(expression, index);
                for (IndexItem old : current == null ? List.<IndexItem>of() : current)
                    if (old.expression.equals(expression) && old.index == index)
                        item = old;
                items.add(item);
            }
        }
        return items;
    }
}
