package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import solsavo.GIconData;

import unnamed.FrameInfo;
import unnamed.FrameInfoImpl;
import unnamed.FrameListener2;
import unnamed.IconToggleButton;
import unnamed.MiscUtils;
import unnamed.ScreenFrame;
import unnamed.WindowIcons;
import unnamed.Buttons;

/**
 * Extends ScreenFrame with AAT checkbox and status line. 
 */
public class SolsaVoFrame extends ScreenFrame
{
    private static VisibilityHandler visibilityHandler;
    
    private JLabel messageLabel;
    private String frameKey;
    private transient FrameInfo frameInfo;
    private IconToggleButton aatCheckBox;
    private boolean aat;
    private static final String[] keyStrings;

    // Decodes the key strings.
    static
    {
        String[] decoded = new String[5];
        java.util.Arrays.fill(decoded, "");
        int i = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer:
        while (packedLength > 0)
        {
            int salt = 22;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            for (;;)
            {
                String value = decodeString(salt, stringToChars(chunk));
                switch (pass)
                {
                case 0:
                    decoded[i++] = value;
                    if ((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    break outer;
                default:
                    decoded[i++] = value;
                    if ((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0006';
                    offset = -1;
                    break;
                }
                salt = 69;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        keyStrings = decoded;
    }

    public SolsaVoFrame(String origin, GIconData icon, GraphicsConfiguration graphicsconfiguration)
    {
        super(graphicsconfiguration, null, icon);
        frameKey = origin;
        frameInfo = new FrameInfoImpl(this, "" + frameKey + "", icon);
        if (icon != null) {
            WindowIcons.apply(this, icon);
        } else {
            WindowIcons.apply(this, FrameListener2.DEFAULT_ICON);
        }
        JPanel jpanel = new JPanel(false);
        jpanel.setLayout(new FlowLayout(3, 0, 0));
        messageLabel = new JLabel(" ");
        aatCheckBox = Buttons.createAlwaysOnTopButton(messageLabel);
        aatCheckBox.addActionListener((final ActionEvent e) -> {
            setAat(aatCheckBox.isSelected());
        });
        jpanel.add(aatCheckBox);
        jpanel.add(messageLabel);
        getContentPane().add(jpanel, keyStrings[2].isEmpty() ? null : keyStrings[2]);
        getRootPane().getInputMap(1).put(MiscUtils.keyStrokeFor(87), keyStrings[1]);
        getRootPane().getActionMap().put(keyStrings[3], new FrameAatAction(this));
        getRootPane().getInputMap(1).put(KeyStroke.getKeyStroke(122, 0), keyStrings[4]);
        getRootPane().getActionMap().put(keyStrings[0], new FrameCommandAction(this));
    }

    public static void setVisibilityHandler(VisibilityHandler visibilityhandler)
    {
        visibilityHandler = visibilityhandler;
    }

    public void setAat(boolean flag)
    {
        if (aat == flag) {
            return;
        }
        aat = flag;
        setKeepOnTop(flag);
        if (aatCheckBox.isSelected() != flag) {
            aatCheckBox.setSelected(flag);
        }
    }

    public void setMessageText(String s)
    {
        messageLabel.setText(s);
    }

    public void setTmpAat(boolean flag)
    {
        if (flag && !aat) {
            setKeepOnTop(true);
        } else if (!flag) {
            setKeepOnTop(aat);
        }
    }

    @Override
    public void setVisible(boolean flag)
    {
        super.setVisible(flag);
        if (visibilityHandler == null) {
            return;
        } else {
            visibilityHandler.visibilityChanged(flag, "" + frameKey + "", this, frameInfo);
            return;
        }
    }
    
    private static char[] stringToChars(String s)
    {
        char out[] = s.toCharArray();
        if (out.length == 1) {out[0] ^= 114;}
        return out;
    }
    
    private static String decodeString(int base, char[] arr)
    {
        for (int i=0,n=arr.length; i < n; i++)
        {
            int salt = base;
            switch (i % 7)
            {
                case 0 : salt ^= 57; break;
                case 1 : salt ^= 54; break;
                case 2 : salt ^= 65; break;
                case 3 : salt ^= 79; break;
                case 4 : salt ^= 22; break;
                case 5 : salt ^= 116; break;
                default : salt ^= 114; break;
            }
            arr[i] ^= salt;
        } 
        return new String(arr).intern();
    }

    public static interface VisibilityHandler
    {
        public abstract void visibilityChanged(boolean flag, String s, SolsaVoFrame jgraspframe, FrameInfo frameinfo);
    }

}
