package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("boxing")
public class LogPanel extends JPanel implements EditorHost
{
	// append text flags (bitmask)
	public static final int FLUSH_FLAG = 0x01;
	public static final int TRAILING_FLAG = 0x02;

	// start position
	private int startIndex;
	private String title;
	CodeArea view;
	// maximum number of lines
	private int maxLines = 2000;
	// maximum number of lines to display
	private int trimLines = 1000;
	// listener notified of each flushed line
	private LineListener listener;
	// active flag
	private boolean active;
	// pending text buffer
	private StringBuilder pending = new StringBuilder();
	// set by a flushed line until a trailing line arrives
	private boolean partialLine;
	// pending line was forced to flush
	private boolean pendingFlush;
	// previous line was CR without LF
	private boolean lastWasCr;
	// clear button
	private JButton clearButton;
	// menu item enabled together with the panel
	private ActionMenuItem searchField;
	// encoded string table
	private static final String[] STRINGS;

	static
	{
		String[] table = new String[38];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char size = '\u0004';
		int pos = -1;
		outer:
		while(length > 0)
		{
			int key = 37;
			pos++;
			String chunk = data.substring(pos, pos + size);
			int pass = -1;
			for(;;)
			{
				String decoded = decode(key, toChars(chunk));
				switch(pass)
				{
					case 0:
						table[count++] = decoded;
						if((pos += size) < length)
						{
							size = data.charAt(pos);
							break;
						}
						break outer;
					default:
						table[count++] = decoded;
						if((pos += size) < length)
						{
							size = data.charAt(pos);
							continue outer;
						}
						data = "";
						length = "".length();
						size = '\u0010';
						pos = -1;
						break;
				}
				key = 89;
				pos++;
				chunk = data.substring(pos, pos + size);
				pass = 0;
			}
		}
		STRINGS = table;
	}

	// construct log panel
	public LogPanel(int lines, int trim, String title)
	{
		this.title = title;
		maxLines = lines;
		trimLines = trim;
		buildUi();
	}

	// construct log panel
	public LogPanel(String title)
	{
		this.title = title;
		buildUi();
	}

	// trim head of buffer to fit limits
	private void trimBuffer()
	{
		int excess = view.getLineCount();
		int trim = 0;
		if(excess > (trimLines - 1))
		{
			// trim large chunks at half max lines
			trim = (excess - trimLines / 2 + 1);
			// preserve matched area
			if(startIndex >= 0 && trim > startIndex) trim = startIndex;
		}
		if(excess > (maxLines - 1))
		{
			// hard limit exceeded
			trim = excess - maxLines / 2 + 1;
		}
		if(trim > 0) view.selectLine(trim - 1);
		startIndex -= trim;
		if(startIndex < 0) startIndex = 0;
	}

	// flush current line to buffer
	private void flushLine(
		String line,
		Charset charset,
		int flags)
	{
		trimBuffer();
		int index = view.getLineCount();
		view.setContent(line, flags, charset);
		boolean partial = (flags & FLUSH_FLAG) != 0;
		if(partial) partialLine = true;
		if(partial || !partialLine) startIndex = index;
		if((flags & TRAILING_FLAG) != 0)
		{
			partialLine = false;
		}
		if(listener != null)
		{
			listener.lineAdded(line);
		}
	}

	// append line feed separated text to internal buffer
	public void appendText(
		String s,
		Charset c,
		int flags)
	{
		int start = 0;
		if(lastWasCr && s.length() > 0)
		{
			if(s.charAt(0) == '\n') start++;
			lastWasCr = false;
		}
		boolean batching = false;
		if((flags & FLUSH_FLAG) != 0) pendingFlush = true;
		for(;;)
		{
			int next = s.indexOf('\n', start);
			int cr = s.indexOf('\r', start);
			if(next < 0 || (cr >= 0 && cr < next))
			{
				next = cr;
			}
			if(next < 0)
			{
				// partial line
				if(batching && !view.isPaused())
				{
					// force refresh between batches
					refresh();
					// update scrolling on flush
					if((flags & FLUSH_FLAG) != 0) view.updateScroll();
				}
				pending.append(s.substring(start));
				return;
			}
			batching = true;
			pending.append(s, start, next);
			start = next + 1;
			lastWasCr = false;
			if(s.charAt(next) == '\r')
			{
				if(s.length() > start)
				{
					// skip over raw CRLF
					if(s.charAt(start) == '\n') start++;
				}
				else
				{
					// with crlf split over multiple calls
					lastWasCr = true;
				}
			}
			int line = 0;
			if(pendingFlush) line++;
			if((flags & TRAILING_FLAG) != 0)
			{
				if(s.indexOf('\n', start) == -1) line += 2;
			}
			flushLine(pending.toString(), c, line);
			pendingFlush = false;
			pending.setLength(0);
		}
	}

	// append characters between line feeds to internal buffer
	public void appendChars(
		char[] chars,
		int start,
		int end,
		Charset c,
		int flags)
	{
		int limit = start;
		if(lastWasCr && end > start)
		{
			if(chars[limit] == '\n') limit++;
			lastWasCr = false;
		}
		boolean batching = false;
		if((flags & FLUSH_FLAG) != 0) pendingFlush = true;
		for(;;)
		{
			int next = -1;
			for(int loop = limit; loop < end; loop++)
			{
				if(chars[loop] < 0x20)
				{
					if(chars[loop] == '\n' || chars[loop] == '\r')
					{
						next = loop;
						break;
					}
				}
			}
			if(next < 0)
			{
				// partial line
				if(batching && !view.isPaused())
				{
					// force refresh between batches
					refresh();
					// update scrolling on flush
					if((flags & FLUSH_FLAG) != 0) view.updateScroll();
				}
				pending.append(chars, limit, end - limit);
				return;
			}
			batching = true;
			pending.append(chars, limit, next - limit);
			limit = next + 1;
			lastWasCr = false;
			if(chars[next] == '\r')
			{
				if(end > limit)
				{
					// skip over raw CRLF
					if(chars[limit] == '\n') limit++;
				}
				else
				{
					// with crlf split over multiple calls
					lastWasCr = true;
				}
			}
			int line = 0;
			if(pendingFlush) line++;
			if((flags & TRAILING_FLAG) != 0)
			{
				boolean multi = true;
				for(int loop = limit; loop < end; loop++)
				{
					if(chars[loop] == '\n')
					{
						multi = false;
						break;
					}
				}
				if(multi) line += 2;
			}
			flushLine(pending.toString(), c, line);
			pendingFlush = false;
			pending.setLength(0);
		}
	}

	// select last line
	public boolean selectLast()
	{
		int last = view.getLineCount();
		if(last == 0) return(false);
		EditorTab pb = view.getTab(last - 1);
		if(pb != null)
		{
			ActiveEditorTracker.track(this);
			pb.select(false);
			return(true);
		}
		return(false);
	}

	// select first highlighted line from the start position
	public void selectNext()
	{
		int max = view.getLineCount();
		for(int loop = startIndex; loop < max; loop++)
		{
			if(!view.isHighlighted(loop)) continue;
			EditorTab pb = view.getTab(loop);
			if(pb != null)
			{
				ActiveEditorTracker.track(this);
				pb.select(false);
				return;
			}
		}
	}

	// clear editor contents
	@Override
	public void clearAll()
	{
		startIndex = 0;
		view.selectLine(view.getLineCount() - 1);
		view.refresh();
	}

	// pause updates
	@Override
	public void pause()
	{
		view.pauseUpdates();
	}

	// resume updates
	@Override
	public void resume()
	{
		view.resumeUpdates();
		view.refreshLines();
	}

	// set document display options
	public void setOptions(EnumSet<EditorOption> flags)
	{
		view.setOptions(flags);
	}

	// highlight all lines matching regex
	public void highlightMatches(String regex)
	{
		int max = view.getLineCount();
		int start = -1;
		List<Integer> lines = new ArrayList<Integer>();
		for(int loop = startIndex; loop <= max; loop++)
		{
			boolean match = false;
			if(loop < max)
			{
				String line = view.getLine(loop);
				try
				{
					match = line.matches(regex);
				}
				catch(StackOverflowError soe)
				{
					match = false;
				}
			}
			if(match)
			{
				if(start != -1) continue;
				start = loop;
			}
			else
			{
				if(start == -1) continue;
				if(loop - 1 >= start)
				{
					lines.add(start);
					lines.add(loop - 1);
				}
				start = -1;
			}
		}
		view.setHighlights(lines);
	}

	// get document title
	@Override
	public String getTitle()
	{
		return(title);
	}

	// get code area component
	@Override
	public Editor getEditor()
	{
		return(view);
	}

	// transfer focus to content
	@Override
	public void requestFocus()
	{
		view.focusEditor();
	}

	// refresh log panel
	public void refresh()
	{
		view.updateView();
	}

	// set active flag
	public void setActive(boolean b)
	{
		active = b;
		clearButton.setEnabled(active);
		searchField.setEnabled(active);
		if(active) view.activate();
	}

	// set word wrap
	public void setWrap(boolean wrap)
	{
		view.setNoWrap(!wrap);
	}

	// load document
	public void load(
		File file,
		String document,
		SourceFile sf,
		File root,
		LineListener l)
	{
		view.load(file, document, sf, root);
		listener = l;
	}

	// finished loading
	public void finish()
	{
		view.finishLoading();
	}

	// build ui
	private void buildUi()
	{
		setLayout(new BorderLayout());
		// actionlistener
		ActionListener listener = event ->
		{
			String command = event.getActionCommand();
			if(command.equals(STRINGS[24]))
			{
				// pause updates
				pause();
			}
			else if(command.equals(STRINGS[36]))
			{
				// strip indent and force csd
				setOptions(EnumSet.of(
					EditorOption.CSD_TO_SPACE,
					EditorOption.STRIP_INDENT));
			}
			else if(command.equals(STRINGS[33]))
			{
				// black text
				setOptions(EnumSet.of(
					EditorOption.BLACK_TEXT));
			}
			else if(command.equals(STRINGS[35]))
			{
				// strip, csd and black
				setOptions(EnumSet.of(
					EditorOption.CSD_TO_SPACE,
					EditorOption.STRIP_INDENT,
					EditorOption.BLACK_TEXT));
			}
			else if(command.equals(STRINGS[34]))
			{
				view.setColorMode(false, false);
			}
			else if(command.equals(STRINGS[8]))
			{
				view.setDecoding(false);
			}
			else if(command.equals(STRINGS[1]))
			{
				view.applyStyle();
			}
			else if(command.equals(STRINGS[29]))
			{
				view.setTabMode(false);
			}
			else if(command.equals(STRINGS[13]))
			{
				view.setTabMode(true);
			}
			else if(command.equals(STRINGS[27]))
			{
				// clear pane
				clearAll();
			}
			else if(command.equals(STRINGS[6]) && active)
			{
				ClassPathRegistry.getInstance().update(false);
			}
			else if(command.equals(STRINGS[31]))
			{
				MainFrame.getInstance().showSearch();
			}
			else if(command.equals(STRINGS[10]))
			{
				// resume updates
				resume();
			}
			else
			{
				MainFrame.getInstance().handleAction(event);
			}
		};
		// top form
		FormPanel form = new FormPanel();
		clearButton = form.addButton(STRINGS[2],
			515, listener);
		clearButton.setDefaultCapable(false);
		clearButton.setEnabled(false);
		form.addButton(STRINGS[7],
			3, listener).setDefaultCapable(false);
		form.addButton(STRINGS[37],
			4115, listener)
			.setDefaultCapable(false);
		form.finishLayout();
		add(form, STRINGS[3].isEmpty() ? null : STRINGS[3]);
		// create log panel
		view = new CodeArea(new FocusCallbacks(this));
		add(view, STRINGS[19].isEmpty() ? null : STRINGS[19]);
		// progress callbacks
		PrefsModel.getInstance().addProgressListener(new ProgressCallbacks(this));
		// keybindings
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();
		KeyBinder.bind(inputMap, KeyEvent.VK_C,
			SwingHelper.platformFlags, actionMap,
			STRINGS[37], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_C,
			SwingHelper.platformFlags | InputEvent.SHIFT_DOWN_MASK,
			actionMap, STRINGS[25], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_F3,
			0, actionMap, STRINGS[0], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_F4,
			0, actionMap, STRINGS[18], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_F4,
			InputEvent.SHIFT_DOWN_MASK, actionMap, STRINGS[9], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_F9,
			0, actionMap, STRINGS[28], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_F9,
			InputEvent.SHIFT_DOWN_MASK, actionMap, STRINGS[4], listener);
		KeyBinder.bind(inputMap,
			Platform.isMac()? KeyEvent.VK_K: KeyEvent.VK_Q,
			SwingHelper.platformFlags,
			actionMap, STRINGS[2], listener);
		KeyBinder.bind(inputMap, KeyEvent.VK_P,
			SwingHelper.platformFlags,
			actionMap, STRINGS[12], listener);
		// context menu
		ActionMenu options = new ActionMenu(STRINGS[21]);
		if(Platform.isJava5Plus())
			options.addItem(STRINGS[30], listener);
		options.addItem(STRINGS[22], listener);
		searchField = new ActionMenuItem(
			KeyEvent.CHAR_UNDEFINED,
			STRINGS[2],
			(char)0, null,
			Platform.isMac()?
				KeyEvent.VK_K:
				KeyEvent.VK_Q,
			SwingHelper.platformFlags, null);
		view.setPopupMenu(new ActionMenu2(new Object[] {
			"",
			STRINGS[7],
			STRINGS[32],
			null,
			STRINGS[11],
			new ActionMenu(KeyEvent.CHAR_UNDEFINED,
				STRINGS[5],
				(char)0, null, false, STRINGS[26],
				listener),
			STRINGS[16],
			new ActionMenu(KeyEvent.CHAR_UNDEFINED,
				STRINGS[0],
				(char)0, null, false, STRINGS[20],
				listener),
			null,
			new ActionMenu(KeyEvent.CHAR_UNDEFINED,
				STRINGS[23],
				(char)0, null, false, STRINGS[15],
				listener),
			options,
			null,
			new ActionMenu(KeyEvent.CHAR_UNDEFINED,
				STRINGS[14],
				(char)0, null, false, STRINGS[17],
				listener),
			null,
			searchField },
			listener));
		// register this panel as host
		view.setHost(this);
		// set inactive
		setActive(false);
	}

	// string table helper
	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length == 1)
		{
			chars[0] ^= 0xe;
		}
		return(chars);
	}

	// string table helper
	private static String decode(int key, char[] chars)
	{
		for(int index = 0; index < chars.length; index++)
		{
			int mask;
			switch(index % 7)
			{
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 14;
					break;
			}
			chars[index] = (char)(chars[index] ^ (key ^ mask));
		}
		return(new String(chars).intern());
	}
}
