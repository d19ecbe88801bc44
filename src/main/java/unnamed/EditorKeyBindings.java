/*
 * Adapts the main frame to the editor actions interface, forwarding panel and layout calls to it
 * and installing zoom shortcuts on a given component. The action names come from a static table
 * that decodeStringArray builds once at class load, using toXorChars and decodeString for each
 * chunk. setActivePanel keeps the side panel's visibility and the frame's active panel in step,
 * then refreshes the menu bar and clears the frame's layout-changed flag.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

class EditorKeyBindings implements EditorActions {
    final MainFrame frame;
	/**
	 * Built once when the class loads. installKeyBindings reads slots 0 through 5, so the table
	 * must hold six entries.
	 */
	private static final String[] keyNames=decodeStringArray();
    
    EditorKeyBindings(MainFrame frame) {
        this.frame=frame;
    }
    
    @Override
    public void openProject(SourceFile projectConfig) {
        frame.openProject(projectConfig);
    }

    @Override
    public Component getComponent() {
        return frame;
    }

    @Override
    public void hideAllPanels() {
        frame.hideAllPanels();
    }

    @Override
    public void refreshPanels() {
        frame.refreshPanels();
    }
    
    @Override
    public void installKeyBindings(JComponent component) {
        // WHEN_IN_FOCUSED_WINDOW makes these keystrokes fire whenever the component's window has
        // focus, not only when the component itself does.
        InputMap inputMap=component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap=component.getActionMap();
        KeyStroke stroke = MiscUtils.keyStrokeFor(KeyEvent.VK_EQUALS);
        // Each keystroke is bound to a name from one slot, and each action is registered under a
        // name from another slot (2 with 1, 3 with 0, 4 with 5). Swing reaches an action only when
        // the input map's name equals the action map's key.
        inputMap.put(stroke, keyNames[2]);
        actionMap.put(keyNames[1], new ZoomInAction(this));
        inputMap.put(MiscUtils.keyStrokeFor(KeyEvent.VK_MINUS), keyNames[3]);
        actionMap.put(keyNames[0], new ZoomOutAction(this));
        inputMap.put(MiscUtils.keyStrokeFor(KeyEvent.VK_0), keyNames[4]);
        actionMap.put(keyNames[5], new ResetZoomAction(this));
    }

    @Override
    public void resetLayoutPanels() {
        frame.resetLayoutPanels();
    }

    @Override
    public void applyLayout() {
        frame.applyLayout();
    }

    @Override
    public void setActivePanel(DesktopManager panel, boolean visible) {
		final MainFrame owner = frame;
        // A null panel or visible=false both hide the side panel and clear the active panel.
        if (panel != null && visible) {
            owner.sidePanel.setVisible(true);
            owner.activePanel = panel;
        }
        else {
            owner.sidePanel.setVisible(false);
            owner.activePanel = null;
        }
        JMenuBar menuBar = owner.getJMenuBar();
        // The frame may have no menu bar, so it is revalidated only when one is present.
        if (menuBar != null) menuBar.revalidate();
        owner.setLayoutChanged(false);
    }
    
	/**
	 * A one-character input has that character XORed with 99 before decoding. Longer inputs come
	 * back as a fresh, unchanged char array.
	 */
	private static char[] toXorChars(String v) {
		char[] e=v.toCharArray();
		if(e.length==1)
			e[0]=(char)(e[0]^99);
		return e;
	}

	// XORs each character with the key combined with a position-dependent value
	private static String decodeString(int k,char[] e) {
		// The constant is chosen by index modulo 7; for example, index 9 uses case 2, which is k ^
		// 20. The array is overwritten in place, and the resulting string is interned.
		for (int n = 0, len = e.length; n < len; n++) {
			char chVar=e[n];
			int chType=n%7;
					switch(chType) {
					case 0:
					e[n]=(char) (chVar ^ (k ^ 117));
					break;
					case 1:
					e[n]=(char) (chVar ^ (k ^ 66));
					break;
					case 2:
					e[n]=(char) (chVar ^ (k ^ 20));
					break;
					case 3:
					e[n]=(char) (chVar ^ (k ^ 104));
					break;
					case 4:
					e[n]=(char) (chVar ^ (k ^ 41));
					break;
					case 5:
					e[n]=(char) (chVar ^ (k ^ 7));
					break;
					default :
					e[n]=(char) (chVar ^ (k ^ 99));
					break;
					}
		}
		return new String(e).intern();
	}

	// Decodes two length-prefixed string tables, the first with key 57 and the second with key 118
	private static String[] decodeStringArray() {
		// Six slots are prefilled so that any slot the loop does not reach still holds a non-null
		// value.
		String[] decoded = new String[6];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		String s = "";
		char[] e;int n;int len;
		char chunkLength;
		int phase = -1;
		n = -1;
		len = s.length();
		chunkLength=16;
		// The first chunk is 16 characters long. After each chunk, the character that follows it
		// gives the length of the next chunk. n starts at -1 and is incremented before each read,
		// so it steps past that length character.
		while (len > 0) {
			n++;
			e=toXorChars(s.substring(n, n + chunkLength));
			// In the first phase, running out of input reloads s with the second table and resets
			// n, len and chunkLength. In the second phase, running out of input returns the array
			// at once.
			switch(phase) {
			default:
			decoded[index++] = decodeString(57,e);
			if ((n += chunkLength) < len) {
				chunkLength=s.charAt(n);
				continue;
			}
			s = "";
			len = s.length();
			chunkLength=16;
			n = -1;
			phase = 0;
			break;
			case 0:
			decoded[index++] = decodeString(118,e);
			if ((n += chunkLength) < len) {
				chunkLength=s.charAt(n);
				break;
			}
			return decoded;
			}
		}
		return decoded;
	}
}
