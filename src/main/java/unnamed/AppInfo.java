package unnamed;

/** What the program tells about itself and the Java it runs on (shown after a usage message). */
public final class AppInfo {
	private AppInfo() {
	}

	public static String getInfo() {
		return "SolsaVo on Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor")
				+ "), " + System.getProperty("os.name") + " " + System.getProperty("os.arch");
	}
}
