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
 * The view of a hash table: one row a bucket, its index in the head box and its chain of nodes
 * after it. A bucket holds its first node, or a wrapper the first node is read from; the nodes
 * link on only if the table has a next link.
 */
public abstract class SimpleLinkedHashView extends AnimatingLinkedView
{
	private final boolean hasNext;
	private final boolean wrappers;

	protected SimpleLinkedHashView(ViewerCreateData createData, int valueCount, boolean hasNext, boolean wrappers)
	{
		super(createData,0,valueCount,null);
		this.hasNext = hasNext;
		this.wrappers = wrappers;
	}

	@Override
	protected void readRows(ViewData viewData) throws ViewerException
	{
		Value table = getCreateData().getValue();
		DebugContext context = getCreateData().getDebugContext();
		int buckets = Math.min(getElementCount(table,context),nodeLimit);
		for (int i=0; i<buckets; ++i)
		{
			Row row = new Row();
			row.head = "["+i+"]";
			Value element = getElement(table,i,context);
			Set<Object> seen = new HashSet<>();
			for (Value node = wrappers && !isNull(element) ? getFirstNode(table,element,context) : element;
				!isNull(node) && row.nodes.size()<nodeLimit && seen.add(node.getNativeValue());
				node = hasNext ? getNextNode(table,node,context) : null)
			{
				Node n = new Node(node.getNativeValue(),getValueCount());
				for (int k=0; k<getValueCount(); ++k)
				{
					n.values[k] = getNodeValue(table,node,k,context);
					n.texts[k] = getNodeValueText(table,node,n.values[k],k,context);
				}
				row.nodes.add(n);
			}
			viewData.rows.add(row);
		}
		viewData.firstLabel = getNodeArrayField();
	}

	// Hooks

	public abstract List<String> getDisplayFields();

	/** @return the bucket of the index: its first node, or its wrapper */
	public abstract Value getElement(Value table, int index, DebugContext context) throws ViewerException;

	/** @return the number of buckets */
	public abstract int getElementCount(Value table, DebugContext context) throws ViewerException;

	/** @return the first node of a bucket's wrapper */
	public abstract Value getFirstNode(Value table, Value wrapper, DebugContext context) throws ViewerException;

	public abstract void getInfo(ViewerInfo info);

	/** @return the node after the node in its bucket */
	public abstract Value getNextNode(Value table, Value node, DebugContext context) throws ViewerException;

	/** @return the name of the table's bucket array, drawn above the first row */
	public abstract String getNodeArrayField();

	public abstract String getNodeType() throws ViewerException;

	public abstract Value getNodeValue(Value table, Value node, int elementOffset, DebugContext context)
		throws ViewerException;

	/** @return the text of a node's value: the value's own text */
	public String getNodeValueText(Value table, Value node, Value value, int elementOffset, DebugContext context)
		throws ViewerException
	{
		return value.toString(context);
	}
}
