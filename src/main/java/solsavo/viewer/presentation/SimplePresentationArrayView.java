package solsavo.viewer.presentation;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;

import com.sun.jdi.ArrayReference;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.AnimationUpdate;
import unnamed.ErrorMessages;
import unnamed.JdiValue;

/**
 * The view of an array: its elements in a row of boxes, up to a size limit; a last box "..."
 * stands for the elements past the limit, and a double click on it asks for a new limit.
 * Subclasses read other values as arrays by overriding the size, element and text hooks.
 */
public class SimplePresentationArrayView extends BasicPresentationListView
{
	private static final int DEFAULT_SIZE_LIMIT = 200;
	private static Settings classSettings;

	int sizeLimit = DEFAULT_SIZE_LIMIT;
	private String indexExpressions;
	private List<IndexItem> indexItems;

	public SimplePresentationArrayView(ViewerCreateData createData, boolean wholeElementSelectable)
	{
		super(createData,VERTICAL|REVERSIBLE,wholeElementSelectable);
	}

	@Override
	protected void fillBuffer(ElementBuffer buffer)
	{
		Value array = getCreateData().getValue();
		DebugContext context = getCreateData().getDebugContext();
		try
		{
			int size = getSize(array,context);
			int count = Math.min(size,sizeLimit);
			ElementData[] elements = new ElementData[count];
			for (int i=0; i<count; ++i)
			{
				ElementData element = new ElementData();
				element.value = getValue(array,i,context);
				element.empty = !elementUsed(array,element.value,i,context);
				element.text = element.empty ? "" : getElementText(array,element.value,i,context);
				elements[i] = element;
			}
			ElementBuffer.setElements(buffer,elements);
			ElementBuffer.setCount(buffer,count);
			ElementBuffer.setOffset(buffer,size>count ? count+1 : count);
			indexItems = getIndexes(array,indexExpressions,indexItems,new AnimationUpdate(false,false),context);
			if (indexItems!=null)
				indexExpressions = String.join(",",indexItems.stream().map(IndexItem::getExpression).toList());
			ElementBuffer.setItems(buffer,indexItems);
		}
		catch (ViewerException ex)
		{
			setError(ErrorMessages.messageOf(ex));
		}
	}

	/** A double click on the box past the size limit asks for a new limit. */
	void handleMousePress(MouseEvent e)
	{
		if (e.getClickCount()==2 && elementBuffer!=null && ElementBuffer.getCount(elementBuffer)<elementCount
			&& getElementRect(elementCount-1).contains(e.getPoint()))
		{
			changeSizeLimit();
		}
	}

	@Override
	public void changeSizeLimit()
	{
		int limit = getNewSizeLimit("The array has more elements than are shown.",sizeLimit,1);
		if (limit<=0)
			return;
		sizeLimit = limit;
		update();
	}

	@Override
	public JPanel createGui()
	{
		JPanel gui = super.createGui();
		gui.addMouseListener(new ArrayMouseHandler(this));
		return gui;
	}

	// Hooks

	public boolean elementUsed(Value objectValue, Value arrayElement, int index, DebugContext context)
		throws ViewerException
	{
		return true;
	}

	/** @return the fields of an element shown, or null for its text */
	public List<String> getDisplayFields()
	{
		return null;
	}

	public String getElementText(Value objectValue, Value arrayValue, int index, DebugContext context)
		throws ViewerException
	{
		return arrayValue.toString(context);
	}

	/** @return the index items of the index expressions, or null if there are none */
	public List<IndexItem> getIndexes(Value objectValue, String currentIndexes, List<IndexItem> currentIndexItems,
		ViewerUpdateData uData, DebugContext context) throws ViewerException
	{
		return currentIndexes==null ? null : IndexItem.evalIndexExpressions(currentIndexes,currentIndexItems,context);
	}

	public void getInfo(ViewerInfo vi)
	{
	}

	@Override
	public Settings getPerClassSettings()
	{
		if (classSettings==null)
			classSettings = createGlobalSettings();
		return classSettings;
	}

	public int getSize(Value arrayValue, DebugContext context) throws ViewerException
	{
		return ((ArrayReference)arrayValue.getNativeValue()).length();
	}

	public Value getValue(Value objectValue, int index, DebugContext context) throws ViewerException
	{
		return new JdiValue(((ArrayReference)objectValue.getNativeValue()).getValue(index));
	}
}
