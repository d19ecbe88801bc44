/*
 * Classifies the host operating system once, in the static initializer, and exposes the results
 * through static getters. The initializer unpacks two packed strings into one fourteen-entry
 * table, reads a system property named by one entry, and compares that value's prefix, suffix or
 * whole text against other entries to pick an OsType. Inside the WIN branch, three suffix checks
 * set legacyJava; otherwise macLike, the java*Plus flags and awtMode come from two further
 * properties. All other branches leave those flags false. needsMacWorkaround asks Version for the
 * running version.
 */
package unnamed;

public final class Platform {
	private static OsType platform;
	
	private static boolean legacyJava, macLike;
	
	private static boolean awtMode;
	
	private static boolean java5Plus;
	private static boolean java6Plus;
	private static boolean java8Plus;
	
	private static boolean debugMode;
	
	private Platform(){
	}
	
	public static OsType getPlatform(){
		return platform;
	}
	
	public static boolean isAwtMode(){
		return awtMode;
	}
	
	public static boolean isLegacyJava(){
		return legacyJava;
	}
	
	public static boolean isLinux(){
		return platform == OsType.LINUX;
	}
	
	public static boolean isMac(){
		return platform == OsType.MAC;
	}
	
	public static boolean isUnixLike(){
		return platform == OsType.LINUX || platform == OsType.NOT_WIN_MAC_OR_LINUX;
	}
	
	public static boolean isMacLike(){
		return macLike;
	}
	
	public static boolean isDebugMode(){
		return debugMode;
	}
	
	public static boolean isPosix(){
		return platform == OsType.MAC || platform == OsType.LINUX || platform == OsType.NOT_WIN_MAC_OR_LINUX;
	}
	
	public static boolean isJava6Plus(){
		return java6Plus;
	}
	
	public static boolean isWindows(){
		return platform == OsType.WIN;
	}
	
	public static boolean isJava8Plus(){
		return java8Plus;
	}
	
	public static boolean isJava5Plus(){
		return java5Plus;
	}
	
	/**
	 * True on MAC when Version reports a major of at least 9, a second number above zero, or a
	 * build of 60 or more; for example, major 1, second 0, build 59 gives false.
	 */
	public static boolean needsMacWorkaround(){
		if(!isMac())
			return false;
		Version version = Version.getCurrent();
		if(version.getMajor() >= 9)
			return true;
		if(version.getNumber(1) > 0)
			return true;
		if(version.getBuild() >= 60)
			return true;
		return false;
	}
	
	static{
		// Pre-filling keeps slots that the unpacking does not reach non-null.
		String[] strings = new String[14];
		java.util.Arrays.fill(strings, "");
		int count = unpack("", 2, 98, strings, 0);
		// Continues at the index the first call returned, so both results share one table.
		unpack("", 5, 88, strings, count);
		// System.getProperty rejects an empty key, so an empty entry is treated like a missing
		// value and ends in NOT_WIN_MAC_OR_LINUX.
		String osName = strings[6].isEmpty() ? null : System.getProperty(strings[6]);
		String version;
		if(osName == null){
			platform = OsType.NOT_WIN_MAC_OR_LINUX;
		}else if(osName.startsWith(strings[1])){
			platform = OsType.MAC;
		}else if(osName.startsWith(strings[9])){
			platform = OsType.WIN;
			if(osName.endsWith(strings[4]) || osName.endsWith(strings[11]) || osName.endsWith(strings[13])){
				legacyJava = true;
			}else{
				macLike = true;
				version = System.getProperty(strings[2]);
				double versionValue;
				boolean supportsJava5;
				// A value that parses is compared with thresholds; for example, 6.5 sets java5Plus
				// and java6Plus but not java8Plus. Otherwise the suffix checks below decide.
				try{
					versionValue = Double.parseDouble(version);
					supportsJava5 = true;
				}catch(NumberFormatException e){
					versionValue = 0;
					supportsJava5 = false;
				}
				if(supportsJava5){
					java5Plus = versionValue >= 5.1;
					java6Plus = versionValue >= 6.0;
					java8Plus = versionValue >= 8.0;
				}else if(osName.endsWith(strings[0])){
					java5Plus = true;
				}else if(osName.endsWith(strings[8]) || osName.endsWith("")){
					java5Plus = java6Plus = true;
				}else if(osName.endsWith("")){
					java5Plus = java6Plus = java8Plus = true;
				}
				version = System.getProperty(strings[10]);
				// True when a second property equals either of two table entries.
				awtMode = version.equals(strings[3]) || version.equals(strings[5]);
			}
		}else if(osName.equals(strings[7])){
			platform = OsType.LINUX;
		}else{
			platform = OsType.NOT_WIN_MAC_OR_LINUX;
		}
		// Depends only on an exact match of the OS value with one entry, whatever platform was
		// chosen.
		debugMode = osName != null && osName.equals(strings[12]);
	}
	
	// Splits a packed string into chunks, each chunk's length given by the char before it, and decodes each chunk
	private static int unpack(String packed, int firstLength, int key, String[] out, int index){
		int length = packed.length();
		int chunkLength = firstLength;
		// Starts at -1 because each pass first steps over a length char, and the first chunk has
		// none; with firstLength 2, chunk one is chars 0 to 1, the char at 2 gives the next length
		// n, and chunk two is chars 3 to 2+n.
		int pos = -1;
		// An empty packed string writes nothing and returns index unchanged.
		while(length > 0){
			pos++;
			out[index++] = decode(key, toChars(packed.substring(pos, pos + chunkLength)));
			// Returns the next free slot once a chunk ends at or past the end of the input.
			if((pos += chunkLength) >= length)
				return index;
			chunkLength = packed.charAt(pos);
		}
		return index;
	}
	
	/**
	 * Same single-character bit flip as in ActionTimer, with a different value.
	 */
	private static char[] toChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x5f;
		return chars;
	}
	
	/**
	 * Same XOR scheme as ActionTimer's decode, with its own seven-step mask cycle, and the result
	 * is interned.
	 */
	private static String decode(int key, char[] chars){
		for(int i = 0; i < chars.length; i++){
			int mask;
			switch(i % 7){
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 95;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
