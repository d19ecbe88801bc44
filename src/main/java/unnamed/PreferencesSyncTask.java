/*
 * Reacts to the end of a progress run by syncing two preferences into the UI. end compares
 * preference 93 with the frame's lastSetting and, when it has changed and the frame has a recent
 * list, rebuilds that list. It then compares preference 65 with the current ColorUtils value and,
 * when they differ, applies the new value, reloads fonts and calls SwingHelper.repaintAll. handle
 * and begin do nothing.
 */
package unnamed;

import java.util.List;

class PreferencesSyncTask implements ProgressCallback {
    final MainFrame frame;
    PreferencesSyncTask(MainFrame frame) {
        this.frame=frame;
    }

    @Override
    public void handle(int type, String message, String description) {}

    @Override
    public void begin() {}

    @Override
    public void end() {
        PrefsModel prefs = PrefsModel.getInstance();
        String items = prefs.getString(93);
        // The list is rebuilt only when the stored string differs from the last one seen.
        // lastSetting is still updated afterwards, even when the recent list is null.
        if (!items.equals(frame.lastSetting) && frame.recentList != null) {
			List<String> values = prefs.getList(93, false);
			// applyPrefs receives the raw values before they are converted and placed into the
			// recent list.
			MainFrame.applyPrefs(values,prefKey);
			frame.recentList.replaceAll(ListConverter.toValues(values));
        }
        frame.lastSetting = items;
        double scale = ColorUtils.getValue();
        int scalePref = prefs.getInt(65);
        // The value is truncated for the comparison. For example, a current 1.5 against a stored 1
        // counts as equal, and nothing is reloaded.
        if (scalePref != (int)scale) {
            ColorUtils.setValue(scalePref);
            FontCache.reload();
            SwingHelper.repaintAll();
        }
    }
	
	/**
	 * Computed once at class load and passed to applyPrefs on each rebuild.
	 */
	private static final String prefKey=decodeString(9,toXorChars(""));
	
	private static char[] toXorChars(String v) {
		char[] e=v.toCharArray();
		if(e.length==1)
			e[0]=(char)(e[0]^36);
		return e;
	}

	// XORs each character with the key combined with a position-dependent value
	private static String decodeString(int k,char[] e) {
		for (int n = 0, len = e.length; n < len; n++) {
			char chVar=e[n];
			int chType=n%7;
					switch(chType) {
					case 0:
					e[n]=(char) (chVar ^ (k ^ 89));
					break;
					case 1:
					e[n]=(char) (chVar ^ (k ^ 100));
					break;
					case 2:
					e[n]=(char) (chVar ^ (k ^ 69));
					break;
					case 3:
					e[n]=(char) (chVar ^ (k ^ 7));
					break;
					case 4:
					e[n]=(char) (chVar ^ (k ^ 7));
					break;
					case 5:
					e[n]=(char) (chVar ^ (k ^ 60));
					break;
					default :
					e[n]=(char) (chVar ^ (k ^ 36));
					break;
					}
		}
		return new String(e).intern();
	}
}
