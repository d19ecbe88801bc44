package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.jgrdi.Value;

/**
 * A view that draws the elements of a value as a row (or column) of boxes, each with its index
 * and its text; the index expressions' names stand beside the elements they point at. A click
 * selects an element, and its value shows in the sub viewer.
 */
public abstract class BasicPresentationListView extends PresentationView<PresentationView.Settings>
{
	/** An element read from the value; an empty element is drawn without text. */
	static class ElementData
	{
		boolean empty;
		String text;
		Value value;
	}

	/** The sizes of the element boxes, from the view's font. */
	static class ElementLayout
	{
		int edge = 2;
		int elementWidth = 40;
		int elementHeight = 30;
		int lineHeight = 15;

		int getEdge()
		{
			return edge;
		}

		int getElementWidth()
		{
			return elementWidth;
		}

		int getElementHeight()
		{
			return elementHeight;
		}

		/** @return 0 on the element's value, -1 elsewhere in its box, -2 outside the box */
		int getItemContainingPoint(Rectangle rect, boolean validData, int x, int y)
		{
			if (!rect.contains(x,y))
				return -2;
			return validData && y>=rect.y+lineHeight ? 0 : -1;
		}
	}

	ElementBuffer elementBuffer;
	int selectedIndex = -1;
	int margin = 6;
	int elementCount;
	int selectionType;
	boolean wholeElementSelectable;
	final ElementLayout elementLayout = new ElementLayout();
	CloseListener panel;

	protected BasicPresentationListView(ViewerCreateData createData, int flags, boolean wholeElementSelectable)
	{
		super(createData,flags,1);
		this.wholeElementSelectable = wholeElementSelectable;
	}

	/** Reads the elements into the buffer: its elements, count, first index, slots and index items. */
	protected abstract void fillBuffer(ElementBuffer buffer);

	/** Reads the value anew and shows it. */
	@Override
	public void update()
	{
		setError(null);
		ElementBuffer buffer = new ElementBuffer(null);
		fillBuffer(buffer);
		elementBuffer = buffer;
		elementCount = ElementBuffer.getOffset(buffer);
		if (selectedIndex>=elementCount)
			selectedIndex = -1;
		updateGui();
		configure();
	}

	@Override
	public Settings createGlobalSettings()
	{
		return new Settings();
	}

	@Override
	public Settings getSettingsCopy(Settings settings)
	{
		return settings.getCopy();
	}

	@Override
	public JPanel createGui()
	{
		panel = new CloseListener(this,true);
		panel.addMouseListener(new ListMouseHandler(this));
		return panel;
	}

	/** Sizes the boxes to the font and the element width, and shows the selected element in the sub viewer. */
	@Override
	public void configure()
	{
		if (panel==null)
			return;
		FontMetrics fm = panel.getFontMetrics(scaleFont(panel.getFont()));
		ElementLayout layout = elementLayout;
		layout.lineHeight = fm.getHeight();
		layout.edge = 2*Sizes.getVeryThinEdge(layout.lineHeight);
		layout.elementWidth = Math.max(fm.charWidth('0')*getElementChars()/10,fm.charWidth('0')*3)+2*layout.edge;
		layout.elementHeight = 2*layout.lineHeight+2*layout.edge;
		int length = elementCount*(showVertical()?layout.elementHeight:layout.elementWidth)+layout.edge;
		int across = (showVertical()?layout.elementWidth:layout.elementHeight)+layout.edge+2*layout.lineHeight;
		panel.setPreferredSize(showVertical()?new Dimension(across+8*layout.lineHeight,length+2*margin)
			:new Dimension(length+2*margin,across+2*margin));
		panel.revalidate();
		panel.repaint();
		ElementData selected = getElement(selectedIndex);
		setSelectionViewValue(0,selected==null?null:selected.value,getCreateData().getDebugContext(),null,
			"["+selectedIndex+"]",!showEmbedded());
	}

	/** @return the element at the index, or null if it is not read */
	ElementData getElement(int index)
	{
		ElementBuffer buffer = elementBuffer;
		if (buffer==null)
			return null;
		int offset = index-ElementBuffer.getFirstIndex(buffer);
		return offset<0 || offset>=ElementBuffer.getCount(buffer) ? null : ElementBuffer.getElements(buffer)[offset];
	}

	/** @return the box of the element at the index */
	Rectangle getElementRect(int index)
	{
		ElementLayout layout = elementLayout;
		int position = showReversed() ? elementCount-index-1 : index;
		int start = margin+layout.edge/2;
		if (showVertical())
			return new Rectangle(start,start+position*layout.elementHeight,layout.elementWidth,layout.elementHeight);
		return new Rectangle(start+position*layout.elementWidth,start,layout.elementWidth,layout.elementHeight);
	}

	/** Draws the boxes, the selection and the index expressions' names. */
	void paintList(Graphics graphics)
	{
		ElementBuffer buffer = elementBuffer;
		if (buffer==null)
			return;
		Graphics2D g = (Graphics2D)graphics;
		Font font = scaleFont(panel.getFont());
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		ElementLayout layout = elementLayout;
		Color fg = Drawing.getColor(Colors.FG);
		for (int i=0; i<elementCount; ++i)
		{
			Rectangle r = getElementRect(i);
			ElementData data = getElement(i);
			if (i==selectedIndex)
			{
				g.setColor(panel.getBackground().darker());
				if (selectionType==1)
					g.fillRect(r.x,r.y,r.width,r.height);
				else
					g.fillRect(r.x,r.y+layout.lineHeight,r.width,r.height-layout.lineHeight);
			}
			g.setColor(fg);
			g.drawRect(r.x,r.y,r.width,r.height);
			int inner = r.width-2*layout.edge;
			String text = data==null ? "\u2026" : data.empty ? "" : Util.chopText(data.text,g,inner);
			g.setFont(font.deriveFont(Font.PLAIN,font.getSize2D()*0.75f));
			g.drawString(Util.chopText(String.valueOf(i),g,inner),r.x+layout.edge,r.y+layout.edge+fm.getAscent()*3/4);
			g.setFont(font);
			g.drawString(text,r.x+(r.width-fm.stringWidth(text))/2,r.y+layout.edge+layout.lineHeight+fm.getAscent());
		}
		List<IndexItem> items = ElementBuffer.getItems(buffer);
		int[] shown = new int[elementCount];
		for (IndexItem item : items==null ? List.<IndexItem>of() : items)
		{
			int index = item.getIndex();
			if (index<0 || index>=elementCount)
				continue;
			Rectangle r = getElementRect(index);
			int line = shown[index]++;
			if (showVertical())
				g.drawString(item.getExpression(),r.x+r.width+layout.edge+line*fm.stringWidth(item.getExpression()+" "),
					r.y+(r.height+fm.getAscent())/2);
			else
				g.drawString(Util.chopText(item.getExpression(),g,r.width),r.x+layout.edge,
					r.y+r.height+(line+1)*layout.lineHeight);
		}
	}
}
