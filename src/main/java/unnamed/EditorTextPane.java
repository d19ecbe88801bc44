package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The component of one view of an editor. It paints the lines of the text,
 * each character in the colour of its style (attribute bits 0-4, as the
 * lexers set them), the marked places, the selection and the caret, and
 * scrolls by lines in a scroll pane. Its keys and mouse are its {@link MouseHandlerBase}'s.
 */
public class EditorTextPane extends JComponent implements Scrollable {
	/**
	 * The colours of the styles: 1 string, 2 keyword, 3 comment, 4 number,
	 * 5 operator, 6 identifier, 12 link, 13-15 brackets. Null, and the
	 * styles past the table, are drawn in the text colour.
	 */
	private static final Color[] STYLE_COLORS = { null, new Color(0x2a00ff),
		new Color(0x7f0055), new Color(0x3f7f5f), new Color(0x1750eb),
		new Color(0x800000), null, null, null, null, null, null,
		new Color(0x0000ee), new Color(0x806000), new Color(0x806000),
		new Color(0x806000) };

	/**
	 * The ground of the marked places.
	 */
	private static final Color MARK_COLOR = new Color(0xffef80);

	final MouseHandlerBase handler;

	EditorTextPane(MouseHandlerBase handler) {
		this.handler = handler;
		setOpaque(true);
		setFocusable(true);
		setFocusTraversalKeysEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				handler.editor.activeView = handler;
				repaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null)
			accessibleContext = new AccessibleTextComponent(this);
		return accessibleContext;
	}

	private static Color lafColor(String key, Color fallback) {
		Color color = UIManager.getColor(key);
		return color == null ? fallback : color;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Editor editor = handler.editor;
		Rectangle clip = g.getClipBounds();
		if (clip == null)
			clip = new Rectangle(getSize());
		g.setColor(lafColor("TextArea.background", Color.WHITE));
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setFont(editor.textFont);
		Color text = lafColor("TextArea.foreground", Color.BLACK);
		Color selection = lafColor("TextArea.selectionBackground", Color.LIGHT_GRAY);
		int last = Math.min(editor.getLineCount() - 1,
			handler.lineAt(clip.y + clip.height, false));
		int[] marks = editor.highlights;
		TextPosition[] markedAt = new TextPosition[marks == null ? 0 : marks.length & ~1];
		for (int i = 0; i < markedAt.length; i++)
			markedAt[i] = Editor.positionAt(editor, marks[i]);
		for (int line = Math.max(0, handler.lineAt(clip.y, false)); line <= last; line++) {
			Row row = editor.rows[line];
			int y = MouseHandlerBase.yOf(handler, line);
			for (int i = 0; i < markedAt.length; i += 2) {
				TextPosition from = markedAt[i], to = markedAt[i + 1];
				if (line < from.line || line > to.line)
					continue;
				int left = MouseHandlerBase.xOf(handler, line, line == from.line ? from.column : 0);
				int right = MouseHandlerBase.xOf(handler, line, line == to.line ? to.column : row.length + 1);
				g.setColor(MARK_COLOR);
				g.fillRect(left, y, right - left, editor.lineHeight);
			}
			if (editor.hasSelection() && line >= editor.selectionStartLine
				&& line <= editor.selectionEndLine) {
				int from = MouseHandlerBase.xOf(handler, line,
					line == editor.selectionStartLine ? editor.selectionStartColumn : 0);
				int to = line == editor.selectionEndLine
					? MouseHandlerBase.xOf(handler, line, editor.selectionEndColumn)
					: MouseHandlerBase.xOf(handler, line, row.length + 1);
				g.setColor(selection);
				g.fillRect(from, y, to - from, editor.lineHeight);
			}
			for (int c = 0, end; c < row.length; c = Math.max(end, c + 1)) {
				int style = row.attributes[c] & 0x1f;
				for (end = c; end < row.length && row.chars[end] != '\t'
					&& (row.attributes[end] & 0x1f) == style; end++)
					;
				if (end == c)
					continue;
				Color color = style < STYLE_COLORS.length ? STYLE_COLORS[style] : null;
				g.setColor(color == null ? text : color);
				g.drawChars(row.chars, c, end - c, MouseHandlerBase.xOf(handler, line, c),
					y + editor.ascent);
			}
		}
		if (hasFocus() && !editor.isReadOnly()) {
			g.setColor(text);
			g.fillRect(MouseHandlerBase.xOf(handler, editor.cursorLine, editor.cursorColumn),
				MouseHandlerBase.yOf(handler, editor.cursorLine), 2, editor.lineHeight);
		}
	}

	/**
	 * @return The size of the text, with room for the caret after the
	 *         longest line.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Editor editor = handler.editor;
		int width = 0;
		for (int line = 0; line < editor.getLineCount(); line++)
			width = Math.max(width, MouseHandlerBase.xOf(handler, line,
				editor.getLineLength(line) + 1));
		return new Dimension(width, MouseHandlerBase.yOf(handler, editor.getLineCount()));
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * @return A line times the editor's scroll step, or a character.
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle visible, int orientation,
		int direction) {
		return orientation == SwingConstants.VERTICAL
			? handler.editor.lineHeight * handler.editor.getScrollStep()
			: handler.editor.charWidth;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visible, int orientation,
		int direction) {
		return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
	}

	/**
	 * @return Whether the viewport is wider than the text, which then fills
	 *         it.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return getParent() instanceof JViewport
			&& getParent().getWidth() > getPreferredSize().width;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return getParent() instanceof JViewport
			&& getParent().getHeight() > getPreferredSize().height;
	}
}
