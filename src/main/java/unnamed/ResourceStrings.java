package unnamed;

/**
 * Provides access to an encoded resource string
 */
public final class ResourceStrings
{
	private static final String value;
	static{
		value=  decode(11,toChars(""));
		}
	/**
	 * Returns the decoded value
	 * 
	 * @return the decoded value
	 */
	public static String getValue()
	{
		return value;
	}
	private ResourceStrings() {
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
			a[i]^=(key^(0==0 ? (i%7==0 ? '^': i%7==1 ? 'y':
				i%7==2 ? '2': i%7==3? ';' : i%7==4 ? '2'
					:i%7==5 ? 'c':'\u0060'):'[')
			); 
	
		return new String(a).intern();
	}
}
