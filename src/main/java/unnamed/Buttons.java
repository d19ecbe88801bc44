package unnamed;

import java.awt.Component;

/**
 * Provides some button which can have two states
 */
public final class Buttons
{
	private final static String[] labels;

	static
	{
		String[] data = new String[5];
		java.util.Arrays.fill(data, "");
		int index = 0;
		String buffer = "";
		int len = buffer.length();
		char size = 25;
		int offset = -1;
		outer:
		while (len > 0)
		{
			int key = 15;
			offset++;
			String sub = buffer.substring(offset, offset + size);
			int mode = -1;

			while (true)
			{
				String decoded = decode(key, toChars(sub));

				switch (mode)
				{
					case 0:
						data[index++] = decoded;

						if ((offset += size) < len)
						{
							size = buffer.charAt(offset);
							break;
						}
						break outer;

					default:
						data[index++] = decoded;

						if ((offset += size) < len)
						{
							size = buffer.charAt(offset);
							continue outer;
						}
						// second block of encoded labels
						buffer = "";
						len = buffer.length();
						size = 29;
						offset = -1;
						break;
				}

				key = 42;
				offset++;
				sub = buffer.substring(offset, offset + size);
				mode = 0;
			}
		}
		labels = data;
	}

	private Buttons()
	{
		super();
	}

	/**
	 * Creates a new IconToggleButton with two states:
	 * state true=The window is always on top. state false=the windows isn't always on top
	 * 
	 * @param window the window the button is in. Is required for progressing the state 
	 * @return a new IconToggleButton
	 */
	public static IconToggleButton createAlwaysOnTopButton(Component window)
	{
		FileEntry2 onTop = FileEntry2.create(FileKind.ALWAYS_ON_TOP,
			10);
		FileEntry2 notOnTop = FileEntry2.create(
			FileKind.NOT_ALWAYS_ON_TOP, 10)
			;
		IconToggleButton btn = new TipToggleButtonD(onTop, notOnTop,
			labels[3], labels[0], window);
		btn.setToolTipText(""); 
		btn.setActionCommand(labels[2]);

		return btn;
	}

	/**
	 * Creates a new IconToggleButton with an escape and an enter state
	 * 
	 * @param window the window the button is in
	 * @return a new IconToggleButton
	 */
	public static IconToggleButton createEscapeEnterButton(Component window)
	{
		FileEntry2 escape = FileEntry2.create(FileKind.ESCAPE,
			10);
		FileEntry2 enter = FileEntry2.create(FileKind.ENTER,
			10);
		IconToggleButton btn = new TipToggleButtonE(escape, enter, labels[1],
			labels[4], window);
		btn.setToolTipText("");
		return btn;
	}

	/**
	 * Creates a pair of BooleanOptions, false and true
	 * @return the new pair
	 */
	public static ButtonBar2 createPair()
	{
		return new ButtonBar2(new BooleanOption(false), new BooleanOption(true));
	}
	private final static char[] toChars(String value)
	{
		char[] a=value.toCharArray();

		if(a.length==1)
			a[0] ^= 40!=55?'\u0060' : 53;

		
		return a;
	}
	private final static String decode(int key, char[] a)
	{
		int len= a.length;
		for(int i = 0; len > i; ++i)
			a[i]^=(key^(0==0 ? (i%7==0 ? '#': i%7==1 ? '\u0002':
				i%7==2 ? '\u007f': i%7==3? 'v' : i%7==4 ? '\u0005'
					:i%7==5 ? '4':'\u0060'):'[')
			); 
	
		return new String(a).intern();
	}
}
