/*
 * Desktop pane that hides and disables any added component whose class name equals a name decoded
 * once at class load. It keeps that component in the pane, so only its visibility and enabled
 * state change.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JDesktopPane;

class HiddenDesktopPane extends JDesktopPane {
    final MainFrame outer;
    private static final String hiddenName;
    
    HiddenDesktopPane(final MainFrame owner) {
        outer = owner;
    }
    
    @Override
    public Component add(final Component component) {
        final Component add = super.add(component);
        // The check runs after the add, so a matching component is still added and returned.
        if (MiscUtils.classNameOf(component).equals(HiddenDesktopPane.hiddenName)) {
            component.setVisible(false);
            component.setEnabled(false);
        }
        return add;
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        // A single-character input gets an extra XOR before the shared decoding in xorDecode.
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ '-');
        }
        return charArray;
    }
    
    // XORs each char with the key and a position-dependent mask.
    private static String xorDecode(final int key, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] ^= (char)(key ^ ((i % 7 != 0) ? ((i % 7 != 1) ? ((i % 7 != 2) ? ((i % 7 != 3) ? ((i % 7 != 4) ? ((i % 7 != 5) ? '-' : '~') : 'C') : '\u0013') : '\u0014') : '%') : '\\'));
        }
        return new String(array).intern();
    }
    
    static {
        // The name is decoded a single time with key 40 and shared by every instance.
        hiddenName = xorDecode(40, toXorChars(""));
    }
}
