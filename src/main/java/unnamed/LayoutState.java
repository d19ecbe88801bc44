/*
 * Mutable holder for a layout's size, index and name, read and written only through static
 * accessors; each setter returns the value it stored. The size starts as an empty Dimension rather
 * than null.
 */
package unnamed;

import java.awt.Dimension;

class LayoutState
{
	private LayoutState() { size = new Dimension(); }

	LayoutState(AccessMarker marker)
	{
		this();
	}
	
	private Dimension size;
	private int index;
	private String name;

	final static Dimension setSize(LayoutState l, Dimension dim)
	{
		l.size = dim;
		return dim;
	}

	final static int setIndex(LayoutState l, int index)
	{
		l.index = index;
		return index;
	}

	final static String setName(LayoutState l, String name)
	{
		l.name = name;
		return name;
	}

	final static String getName(LayoutState l)
	{
		return l.name;
	}

	final static Dimension getSize(LayoutState l)
	{
		return l.size;
	}

	final static int getIndex(LayoutState l)
	{
		return l.index;
	}
}
