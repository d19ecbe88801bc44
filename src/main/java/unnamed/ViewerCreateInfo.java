/*
 * Carries the settings for creating a viewer: sub-viewer and animation flags, a jgrdi Value and
 * its DebugContext. The constructor fixes them all, and the ViewerCreateData getters read them.
 * releaseState drops the value and context references, after which getValue and getDebugContext
 * return null while the boolean flags stay readable. The native type name is shared by every
 * instance and computed once at class load.
 */
package unnamed;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

class ViewerCreateInfo implements ViewerCreateData
	{
	private boolean subViewer;
	/**
	 * subViewer answers isSubViewer while subViewers answers supportsSubViewers; they are separate
	 * constructor arguments.
	 */
	private boolean subViewers;
	private boolean animation;
	private Value value;
	private DebugContext debugContext;

    @Override
    public DebugContext getDebugContext()
    	{
    	return debugContext;
    	} 
    
    @Override
    public String getNativeValueTypeName()
    	{
    	return nativeValueTypeName;
    	} 
    
    @Override
    public Value getValue()
    	{
    	return value;
    	} 

    @Override
    public boolean isSubViewer()
    	{
    	return subViewer;
    	} 

    @Override
    public boolean supportsAnimation()
    	{
    	return animation;
    	} 

    @Override
    public boolean supportsSubViewers()
    	{
    	return subViewers;
    	} 

	ViewerCreateInfo(boolean subViewer, boolean subViewers, boolean animation,
			Value value, DebugContext debugContext)
		{
		this.subViewer = subViewer;
		this.subViewers = subViewers;
		this.animation = animation;
		this.value = value;
		this.debugContext = debugContext;
		} 

	private void clear()
		{	
		value = null;
		debugContext = null;
		} 
	
	/**
	 * A static entry point so package code can clear an instance, since clear is private.
	 */
	static void releaseState(ViewerCreateInfo info)
		{
		info.clear();
		} 

	/**
	 * Built with key 127; a one-character input is first XORed with 0x5c.
	 */
	static private final String nativeValueTypeName = decode(127, toChars(""));

	private static char[] toChars(String s)
		{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x5c;
		return chars;
		}

	// XORs each character with the key and a mask cycling over seven values.
	private static String decode(int key, char[] chars)
		{
		for (int i = 0; i < chars.length; i++)
			{
			int mask;
			switch (i % 7)
				{
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 82;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 92;
					break;
				}
			// The XOR value depends on i % 7, so the mask pattern repeats every seven characters.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
		return new String(chars).intern();
		}
	
}
