package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog that lets the user enter a number between 0 and a given maximum.
 */
public final class NumberPicker
{
    private static final String[] strings;
    static
    {
        /*
         * Decodes the string table of this class.
         */
        String[] table = new String[10];
        java.util.Arrays.fill(table, "");
        int index = 0;
        String text = "";
        int end = "".length();
        char offset = '\u0002';
        int start = -1;
        outer:
        while (end > 0)
        {
            int key = 91;
            start++;
            String temp = text.substring(start, start + offset);
            int part = -1;
            while (true)
            {
                String value = decrypt(key, decodeChars(temp));
                switch (part)
                {
                    case 0:
                    {
                        table[index++] = value;
                        if ((start += offset) < end)
                        {
                            offset = text.charAt(start);
                            break;
                        }
                        break outer;
                    }
                    default:
                    {
                        table[index++] = value;
                        if ((start += offset) < end)
                        {
                            offset = text.charAt(start);
                            continue outer;
                        }
                        text = "";
                        end = "".length();
                        offset = '\t';
                        start = -1;
                        break;
                    }
                }
                key = 118;
                start++;
                temp = text.substring(start, start + offset);
                part = 0;
            }
        }
        strings = table;
    }

    private NumberPicker()
    {
    }

    /**
     * Opens the number picker dialog.
     * <p>
     * @param parent the parent component for positioning the dialog
     * @param maxValue the largest accepted number
     * @return the number the user has selected, or <tt>-1</tt> if canceled
     */
    public static int pickNumber(Component parent, final int maxValue)
    {
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(SwingHelper.getActiveWindow(parent), true);
        dialog.setTitle(strings[2]);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        FormPanel form = new FormPanel();
        dialog.getContentPane().add(form);

        String label = strings[1] + maxValue + "";
        form.addLabel(label, 34305);
        final LabeledTextField field = new LabeledTextField(label);
        form.add(field, 3);

        final int[] result =
        { -1 };
        form.addButtons(strings[8], strings[0], 515, (e) -> result[0] = handleAction(
                e, dialog, field, maxValue));
        form.finishLayout();

        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return result[0];
    }

    private static int handleAction(ActionEvent e,
            SolsaVoDialog dialog,
            LabeledTextField field,
            final int maxValue)
    {
        String command = e.getActionCommand();
        if (command.equals(strings[5]))
        {
            String text = field.getText();
            int value;
            try
            {
                value = Integer.parseInt(text);
            }
            catch(NumberFormatException ex)
            {
                OptionDialog.showWarning(dialog, strings[6] + text + strings[7]);
                return -1;
            }
            try
            {
                if (value < 0)
                {
                    OptionDialog.showWarning(dialog, strings[9]);
                    return -1;
                }
            }
            catch(NumberFormatException ex)
            {
                throw rethrow(ex);
            }
            try
            {

                if (value > maxValue)
                {
                    OptionDialog.showWarning(dialog, strings[3]);
                    return -1;
                }
            }
            catch(NumberFormatException ex)
            {
                throw rethrow(ex);
            }
            dialog.dispose();
            return value;
        }
        try
        {

            if (command.equals(strings[4]))
            {
                dialog.dispose();
            }
        }
        catch(NumberFormatException e1)
        {
            throw rethrow(e1);
        }
        return -1;
    }

    private static NumberFormatException rethrow(NumberFormatException newExc)
    {
        return newExc;
    }

    // === String Encryption Code =====================================

    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            {
                chars[0] ^= 'N';
                return chars;
            }
        return chars;
    }

    private static String decrypt(int key, char[] chars)
    {
        int i, n;
        for (i = 0, n = chars.length; i < n; i++)
            {
                switch (i % 7)
                {
                    case 0:
                    {
                        chars[i] ^= key ^ 'D';
                    }
                        break;
                    case 1:
                    {
                        chars[i] ^= key ^ 'Z';
                    }
                        break;
                    case 2:
                    {
                        chars[i] ^= key ^ '8';
                    }
                        break;
                    case 3:
                    {
                        chars[i] ^= key ^ '7';
                    }
                        break;
                    case 4:
                    {
                        chars[i] ^= key ^ '&';
                    }
                        break;
                    case 5:
                    {
                        chars[i] ^= key ^ 'w';
                    }
                        break;
                    default:
                    {
                        chars[i] ^= key ^ 'N';
                    }
                }

            }

        return new String(chars).intern();
    }
}
