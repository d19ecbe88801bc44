package solsavo.viewer.presentation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * The view of a linked list: its nodes in a row from the first, each with its values, joined by
 * the forward links; back links, a last node linking to the first and a first node linking to the
 * last are drawn as the link flags say. A node seen twice ends the row.
 */
public abstract class SimpleLinkedListView extends AnimatingLinkedView
{
	/** Link flags: the nodes link back; the last node links to the first; the first links to the last. */
	public static final int BACK_LINKS = 1;
	public static final int LAST_TO_FIRST = 4;
	public static final int FIRST_TO_LAST = 8;

	private final int linkFlags;

	protected SimpleLinkedListView(ViewerCreateData createData, int linkFlags, String[] labels, int valueCount)
	{
		super(createData,REVERSIBLE,valueCount,labels);
		this.linkFlags = linkFlags;
	}

	@Override
	protected void readRows(ViewData viewData) throws ViewerException
	{
		Value object = getCreateData().getValue();
		DebugContext context = getCreateData().getDebugContext();
		Row row = new Row();
		Set<Object> seen = new HashSet<>();
		Object previous = null;
		for (Value node = getFirst(object,context); !isNull(node) && row.nodes.size()<nodeLimit
			&& seen.add(node.getNativeValue()); node = getNext(object,node,context))
		{
			Node n = new Node(node.getNativeValue(),getValueCount());
			for (int k=0; k<getValueCount(); ++k)
			{
				n.values[k] = getNodeValue(object,node,k,context);
				n.texts[k] = getNodeValueText(object,node,n.values[k],k,context);
			}
			if ((linkFlags&BACK_LINKS)!=0 && previous!=null)
			{
				Value back = getPrevious(object,node,context);
				n.backLink = !isNull(back) && previous.equals(back.getNativeValue());
			}
			previous = n.key;
			row.nodes.add(n);
		}
		viewData.rows.add(row);
		viewData.firstLabel = getFirstNodeField();
		viewData.lastLabel = getLastLabel();
		if (viewData.lastLabel!=null)
		{
			Value last = getLast(object,context);
			viewData.lastKey = isNull(last) ? null : last.getNativeValue();
		}
		viewData.lastLinksToFirst = (linkFlags&LAST_TO_FIRST)!=0;
		viewData.firstLinksToLast = (linkFlags&FIRST_TO_LAST)!=0;
	}

	// Hooks

	public abstract List<String> getDisplayFields();

	public abstract void getInfo(ViewerInfo vi);

	/** @return the first node of the list object */
	public abstract Value getFirst(Value objectValue, DebugContext context) throws ViewerException;

	/** @return the name the first node is reached by, drawn above it (null for none) */
	public abstract String getFirstNodeField();

	public abstract Value getLast(Value objectValue, DebugContext context) throws ViewerException;

	/** @return the name the last node is reached by, drawn above it (null for none) */
	public abstract String getLastLabel();

	/** @return the node after the node */
	public abstract Value getNext(Value objectValue, Value node, DebugContext context) throws ViewerException;

	public abstract String getNodeType() throws ViewerException;

	/** @return the node's value of the index */
	public abstract Value getNodeValue(Value objectValue, Value node, int index, DebugContext context)
		throws ViewerException;

	/** @return the text of a node's value: the value's own text */
	public String getNodeValueText(Value objectValue, Value current, Value node, int index, DebugContext context)
		throws ViewerException
	{
		return node.toString(context);
	}

	/** @return the node before the node, or null if the list has no back links */
	public abstract Value getPrevious(Value objectValue, Value node, DebugContext context) throws ViewerException;
}
