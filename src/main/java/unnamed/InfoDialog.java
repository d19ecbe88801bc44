package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

/** A help text of the debugger panel, shown in a window of its own beside the panel until closed. */
public class InfoDialog extends SolsaVoDialog {
    final DebuggerPanel panel;

    /**
     * @param icon shown beside the text, or null
     * @param detail a line shown under the text, or null
     * @param rows the text's height in lines, 0 for as many as it has
     */
    public InfoDialog(Component parent, String title, String message, DebuggerPanel panel, Icon icon, String detail,
            int rows) {
        super(SwingUtilities.getWindowAncestor(parent), false);
        this.panel = panel;
        setTitle(title);
        JTextArea text = new JTextArea(message, rows, 40);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        if (icon != null)
            add(new JLabel(icon), BorderLayout.WEST);
        JButton close = new JButton("Close");
        close.addActionListener(event -> dispose());
        add(close, BorderLayout.SOUTH);
        if (detail != null)
            add(new JLabel(detail), BorderLayout.NORTH);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
