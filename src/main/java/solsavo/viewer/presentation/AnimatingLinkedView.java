package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Value;

import unnamed.ErrorMessages;

/**
 * A view that draws linked nodes as rows of boxes joined by arrows, each row after an optional
 * head box. When the value changes, the nodes that stay move from their old places to their new
 * ones over the animation delay. A click on a node's value shows it in the sub viewer.
 */
public abstract class AnimatingLinkedView extends PresentationView<PresentationView.Settings>
{
	/** The time of the paint under way: every animation takes its step from it. */
	private static long paintTime;

	/** A node: its values and their texts; the key is the node object, to follow it when it moves. */
	static class Node
	{
		final Object key;
		final Value[] values;
		final String[] texts;
		boolean backLink;

		Node(Object key,int valueCount)
		{
			this.key = key;
			values = new Value[valueCount];
			texts = new String[valueCount];
		}
	}

	/** A row of linked nodes after a head box (none if head is null). */
	static class Row
	{
		String head;
		final List<Node> nodes = new ArrayList<>();
	}

	/** What the main view shows, where its nodes stood before and the selected value. */
	static class ViewData
	{
		final List<Row> rows = new ArrayList<>();
		String firstLabel;
		Object lastKey;
		String lastLabel;
		boolean lastLinksToFirst;
		boolean firstLinksToLast;
		Map<Object,Point> from = new HashMap<>();
		long start;
		Node selected;
		int selectedValue;
	}

	ViewData mainViewData = new ViewData();
	private final int valueCount;
	private final String[] labels;
	private AnimatingPanel panel;
	private final Timer timer;
	private int nodeWidth;
	private int nodeHeight;
	private int lineHeight;
	int nodeLimit = 100;

	protected AnimatingLinkedView(ViewerCreateData createData, int flags, int valueCount, String[] labels)
	{
		super(createData,flags|ANIMATE|VERTICAL,1);
		this.valueCount = Math.max(1,valueCount);
		this.labels = labels;
		timer = new Timer(40,e ->
		{
			if (panel!=null)
				panel.repaint();
			if (System.currentTimeMillis()-mainViewData.start>getAnimateDelay())
				((Timer)e.getSource()).stop();
		});
	}

	/** Reads the rows of nodes from the value. */
	protected abstract void readRows(ViewData viewData) throws ViewerException;

	/** @return the number of values in a node */
	int getValueCount()
	{
		return valueCount;
	}

	/** @return whether the value is null or stands for null */
	static boolean isNull(Value value)
	{
		return value==null || value.getNativeValue()==null;
	}

	@Override
	public void update()
	{
		setError(null);
		ViewData next = new ViewData();
		try
		{
			readRows(next);
		}
		catch (ViewerException ex)
		{
			setError(ErrorMessages.messageOf(ex));
		}
		ViewData old = mainViewData;
		for (int r=0; r<old.rows.size(); ++r)
			for (int c=0; c<old.rows.get(r).nodes.size(); ++c)
				next.from.put(old.rows.get(r).nodes.get(c).key,new Point(c,r));
		next.start = System.currentTimeMillis();
		mainViewData = next;
		updateGui();
		configure();
		if (animate() && !next.from.isEmpty())
			timer.restart();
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
		panel = new AnimatingPanel(this,null);
		panel.addMouseListener(new AnimatingMouseHandler(this));
		return panel;
	}

	@Override
	public void configure()
	{
		if (panel==null)
			return;
		FontMetrics fm = panel.getFontMetrics(scaleFont(panel.getFont()));
		lineHeight = fm.getHeight();
		nodeWidth = Math.max(fm.charWidth('0')*getElementChars()/10,fm.charWidth('0')*3)+8;
		nodeHeight = valueCount*lineHeight+4;
		panel.setPreferredSize(getMainSize());
		panel.revalidate();
		panel.repaint();
	}

	/** @return the size of the drawing of all rows */
	public Dimension getMainSize()
	{
		int columns = 1;
		for (Row row : mainViewData.rows)
			columns = Math.max(columns,row.nodes.size()+1);
		Rectangle last = box(columns-1,Math.max(1,mainViewData.rows.size())-1);
		return new Dimension(last.x+last.width+nodeWidth,last.y+last.height+2*lineHeight);
	}

	/** @return the box of the node in the column (0 is the head box) and row */
	private Rectangle box(double column,double row)
	{
		int stepAcross = nodeWidth*3/2;
		int stepDown = nodeHeight+lineHeight;
		int labelLines = labels==null ? 0 : nodeWidth;
		if (showVertical())
			return new Rectangle((int)(8+labelLines+row*stepAcross),(int)(8+2*lineHeight+column*(nodeHeight+lineHeight*2)),
				nodeWidth,nodeHeight);
		return new Rectangle((int)(8+labelLines+column*stepAcross),(int)(8+2*lineHeight+row*stepDown),nodeWidth,nodeHeight);
	}

	/** @return the node's box at the animation's present step */
	private Rectangle place(ViewData viewData,Node node,int column,int row)
	{
		Point from = viewData.from.get(node.key);
		double f = Math.min(1.0,(paintTime-viewData.start)/(double)Math.max(1,getAnimateDelay()));
		if (from==null || !animate())
			f = 1.0;
		return box(from==null ? column+1 : from.x+1+(column-from.x)*f,from==null ? row : from.y+(row-from.y)*f);
	}

	/** Starts a paint: the animations take their step from now. */
	static void beforePaint()
	{
		paintTime = System.currentTimeMillis();
	}

	/** Draws the head boxes, the nodes, their links and labels. */
	void paintMainView(Graphics graphics,JPanel on,ViewData viewData)
	{
		Graphics2D g = (Graphics2D)graphics;
		g.setColor(on.getBackground());
		g.fillRect(0,0,on.getWidth(),on.getHeight());
		g.setFont(scaleFont(on.getFont()));
		FontMetrics fm = g.getFontMetrics();
		Color fg = Drawing.getColor(Colors.FG);
		g.setColor(fg);
		for (int k=0; labels!=null && k<labels.length && k<valueCount && !viewData.rows.isEmpty(); ++k)
		{
			Rectangle first = box(1,0);
			g.drawString(Util.chopText(labels[k],g,nodeWidth),8,first.y+2+k*lineHeight+fm.getAscent());
		}
		for (int r=0; r<viewData.rows.size(); ++r)
		{
			Row row = viewData.rows.get(r);
			Rectangle previous = null;
			if (row.head!=null)
			{
				previous = box(0,r);
				g.drawRect(previous.x,previous.y,previous.width,previous.height);
				g.drawString(Util.chopText(row.head,g,nodeWidth-4),previous.x+4,previous.y+2+fm.getAscent());
			}
			for (int c=0; c<row.nodes.size(); ++c)
			{
				Node node = row.nodes.get(c);
				Rectangle b = place(viewData,node,c,r);
				for (int k=0; k<valueCount; ++k)
				{
					if (node==viewData.selected && k==viewData.selectedValue)
					{
						g.setColor(on.getBackground().darker());
						g.fillRect(b.x+1,b.y+2+k*lineHeight,b.width-1,lineHeight);
						g.setColor(fg);
					}
					g.drawString(Util.chopText(node.texts[k]==null ? "" : node.texts[k],g,nodeWidth-8),
						b.x+4,b.y+2+k*lineHeight+fm.getAscent());
				}
				g.drawRect(b.x,b.y,b.width,b.height);
				if (c==0 && r==0 && viewData.firstLabel!=null)
					g.drawString(Util.chopText(viewData.firstLabel,g,nodeWidth),b.x,b.y-lineHeight/2);
				if (node.key!=null && node.key.equals(viewData.lastKey) && viewData.lastLabel!=null)
					g.drawString(Util.chopText(viewData.lastLabel,g,nodeWidth),b.x,b.y-lineHeight/2-(c==0 && r==0 ? lineHeight : 0));
				if (previous!=null)
				{
					arrow(g,previous,b,-2);
					if (node.backLink)
						arrow(g,b,previous,2);
				}
				previous = b;
			}
			if (r==0 && row.nodes.size()>1 && previous!=null)
			{
				Rectangle first = place(viewData,row.nodes.get(0),0,0);
				if (viewData.lastLinksToFirst)
					g.drawPolyline(new int[] {previous.x+previous.width/2,previous.x+previous.width/2,first.x+first.width/2,first.x+first.width/2},
						new int[] {previous.y+previous.height,previous.y+previous.height+lineHeight/2,first.y+first.height+lineHeight/2,first.y+first.height},4);
				if (viewData.firstLinksToLast)
					g.drawPolyline(new int[] {first.x+first.width/2,first.x+first.width/2,previous.x+previous.width/2,previous.x+previous.width/2},
						new int[] {first.y,first.y-lineHeight/4,previous.y-lineHeight/4,previous.y},4);
			}
		}
	}

	/** Draws an arrow from the side of one box to the facing side of the other, shifted by the offset. */
	private void arrow(Graphics2D g,Rectangle from,Rectangle to,int offset)
	{
		boolean down = showVertical();
		int x1 = down ? from.x+from.width/2+offset : (to.x>from.x ? from.x+from.width : from.x);
		int y1 = down ? (to.y>from.y ? from.y+from.height : from.y) : from.y+from.height/2+offset;
		int x2 = down ? to.x+to.width/2+offset : (to.x>from.x ? to.x : to.x+to.width);
		int y2 = down ? (to.y>from.y ? to.y : to.y+to.height) : to.y+to.height/2+offset;
		g.drawLine(x1,y1,x2,y2);
		double angle = Math.atan2(y2-y1,x2-x1);
		int size = Math.max(4,lineHeight/3);
		for (double side : new double[] {-0.4,0.4})
			g.drawLine(x2,y2,(int)(x2-size*Math.cos(angle+side)),(int)(y2-size*Math.sin(angle+side)));
	}

	/** Selects the value clicked in a node, shows it in the sub viewer; a click elsewhere clears the selection. */
	void handleClick(MouseEvent e,ViewData viewData)
	{
		viewData.selected = null;
		for (int r=0; r<viewData.rows.size(); ++r)
			for (int c=0; c<viewData.rows.get(r).nodes.size(); ++c)
			{
				Rectangle b = box(c+1,r);
				if (b.contains(e.getPoint()))
				{
					viewData.selected = viewData.rows.get(r).nodes.get(c);
					viewData.selectedValue = Math.min(valueCount-1,Math.max(0,(e.getY()-b.y-2)/lineHeight));
				}
			}
		Node node = viewData.selected;
		setSelectionViewValue(0,node==null ? null : node.values[viewData.selectedValue],getCreateData().getDebugContext(),null,
			node==null || labels==null || viewData.selectedValue>=labels.length ? null : labels[viewData.selectedValue],
			!showEmbedded());
		panel.repaint();
	}
}
