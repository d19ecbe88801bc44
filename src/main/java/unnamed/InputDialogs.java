package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

// Dialog that requests the <i>Expression</i>  of the node.
public final class InputDialogs {

    private InputDialogs() {
    }


    // Invokes the dialog to retrieve the new expression
    public static void showDialog(final CompileResult compileResult,
            final DebugItem node, Component parent, String varName,
            final String oldExpression, String defaultParamTypes) {
        final SolsaVoDialog dlg = SolsaVoDialog.createDialog(parent, false);
        dlg.setDefaultCloseOperation(SolsaVoDialog.DISPOSE_ON_CLOSE);
        if (varName == null) {
            dlg.setTitle(strings[4] + oldExpression);
        } else {
            dlg.setTitle(strings[1] + varName);
        }
        // Build up the dialog
        final Container pane = dlg.getContentPane();
        final CardLayout layoutManager = new CardLayout();
        pane.setLayout(layoutManager);
        FormPanel banner = new FormPanel();
        banner.add(new TitleLabel(strings[6]), 7);
        pane.add(banner, strings[12]);
        FormPanel panel = new FormPanel();
        String message = strings[3] + oldExpression + strings[11];
        if (defaultParamTypes != null) {
            message += strings[9] + defaultParamTypes + strings[2];
        }
        panel.addLabel(message, 1547);
        final PasteEnabledTextBox box = new PasteEnabledTextBox(false, message);
        panel.add(box, 3);
        pane.add(panel, strings[13]);
        layoutManager.show(pane, strings[13]);

        panel.addButtons(strings[10],
                strings[8],
                515,
                event -> {
                    handleAction(event.getActionCommand(),
                            compileResult,
                            node,
                            dlg,
                            box,
                            layoutManager);
                });


        // Add the previous expressions (if any) to the list
        for (String expr : compileResult.getExpressionHistory().itemsFor(oldExpression)) {
            box.addItem(expr);
        }
        box.setSelectedItem("");

        // Get the status display
        final DialogStatusDisplay statusLine = new DialogStatusDisplay(dlg);
        compileResult.addStatusDisplay(statusLine);
        dlg.addWindowListener(new StatusDisplayRemover(compileResult, statusLine));

        // Popup
        dlg.pack();
        dlg.setLocationRelativeTo(parent);
        box.requestFocusInWindow();
        dlg.setVisible(true);
    }

    private static void handleAction(
            String actionCommand,
            final CompileResult compileResult,
            final DebugItem node,
            final JDialog dlg,
            final PasteEnabledTextBox box,
            final CardLayout layoutManager) {
        final boolean[] finished = new boolean[1];
        if (actionCommand.equals(strings[15])) {
            dlg.setEnabled(false);
            final String newExpression = box.initialize();
            final ActionTimer timeoutAction = new ActionTimer(500000000L, event -> {
                if (finished[0]) {
                    return;
                }
                layoutManager.show(dlg.getContentPane(), strings[5]);
                dlg.setDefaultCloseOperation(SolsaVoDialog.DO_NOTHING_ON_CLOSE);
                dlg.setEnabled(true);
            }, true);
            timeoutAction.restart();
            compileResult.changeExpression(node, newExpression, (String error) -> {
                SwingUtilities.invokeLater(() -> {
                    finished[0] = true;
                    timeoutAction.cancel();
                    if (error == null) {
                        dlg.dispose();
                        return;
                    }
                    OptionDialog.showWarning(dlg, strings[7] + error);
                    dlg.setDefaultCloseOperation(SolsaVoDialog.DISPOSE_ON_CLOSE);
                    dlg.setEnabled(true);
                    layoutManager.show(dlg.getContentPane(), strings[0]);
                });
            });
        } else if (actionCommand.equals(strings[14])) {
            dlg.dispose();
        }
    }

    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[16];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0004';
        int pos = -1;
        outer: while (length > 0) {
            int key = 79;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String plain = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = plain;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = plain;
                        if ((pos += partLength) < length) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        partLength = '\u0006';
                        pos = -1;
                        break;
                }
                key = 35;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 4;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 55;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
