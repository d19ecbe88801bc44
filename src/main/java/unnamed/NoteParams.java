/*
 * Carries a note's location, text and pinned flag, set in the constructor and read only through
 * static getters.
 */
package unnamed;

import java.awt.Point;

class NoteParams
{
	private Point location;
	private String text;
	private boolean pinned;
	
	NoteParams(Point location, String text, boolean pinned)
	{
		this.location = location;
		this.text = text;
		this.pinned = pinned;
	}
	
	final static Point getLocation(NoteParams n)
	{
		return n.location;
	}
	
	final static boolean isPinned(NoteParams n)
	{
		return n.pinned;
	}
	
	final static String getText(NoteParams n)
	{
		return n.text;
	}
}
