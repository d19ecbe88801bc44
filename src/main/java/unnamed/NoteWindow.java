/*
 * Creates a note as a frame on the viewer's desktop holding a pale yellow padded label, places it
 * at an anchor point, and registers it in the viewer's notes. The editor dialog is created on the
 * first openEditor call and reused afterwards. Its edits update this note's text and label through
 * the static accessors.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class NoteWindow 
{
	final private ScopeViewer viewer;
	private AnchoredFrame frame;
	private JLabel label;
	private String text;
	private NoteEditDialog editor;
	
	NoteWindow(ScopeViewer viewer, Point anchor, boolean sticky, String tt, boolean raise)
	{
		this.viewer = viewer;
		text = tt;
		frame = new DropdownFrame(viewer, this);
		final NoteMouseHandler mouseListener = new NoteMouseHandler(this, this.viewer);
		label = new PaddedLabel(this, tt, this.viewer, mouseListener);
		label.addMouseListener(mouseListener);
		label.setOpaque(true);
		label.setBackground(new Color(0xffffdc));
		label.setForeground(this.viewer.noteForeground);
		label.setBorder(this.viewer.noteBorder);
		if (text != null) label.setText(text);
		frame.getContentPane().add(label);
		frame.setTransparent(sticky);
		frame.pack();
		this.viewer.desktop.add(frame);
		frame.validate();
		// Offset of the label inside the frame, so that the label, rather than the frame corner,
		// lands on the anchor.
		final Point ptl = SwingUtilities.convertPoint(label, 0, 0, frame);
		if (raise && this.viewer.adjustEnabled) this.viewer.adjuster.adjust(anchor, 0, 0);
		Point pts = new Point(anchor.x - ptl.x, anchor.y - ptl.y);
		final Insets ins = frame.computeInsets();
		// Clamps the position so the frame's content area stays at least 5 pixels from the left
		// and 2 from the top. For example, with a left inset of 4 and a computed x of -10, x
		// becomes 1.
		pts.x = Math.max(5 - ins.left, pts.x);
		pts.y = Math.max(2 - ins.top, pts.y);
		frame.setLocation(pts);
		frame.setVisible(true);
		this.viewer.notes.add(this);
	}

	public void openEditor(Component parent)
	{
		if (editor == null) editor = new NoteEditDialog(viewer, this);
		editor.show(parent);
	}
	
	final static String getText(NoteWindow n)
	{
		return n.text;
	}
	
	final static JLabel getLabel(NoteWindow n)
	{
		return n.label;
	}

	final static String setText(NoteWindow n, String s)
	{
		n.text = s;
		return s;
	}

	final static AnchoredFrame getFrame(NoteWindow n)
	{
		return n.frame;
	}

	final static NoteEditDialog getEditor(NoteWindow n)
	{
		return n.editor;
	}
}//end class
