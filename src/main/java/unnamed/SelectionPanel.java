package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class SelectionPanel
{
    private PathModel model = new PathModel(null);
    private DebugSession listener;
    private boolean updating;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private TruncatingTipList<String> list;
    private DefaultListModel<String> listModel;
    private transient StateListener stateHandler = (list) -> SwingUtilities
            .invokeLater(() -> applyState(list));

    private static final String[] strings;
    static
    {
        /*
         * Decodes the string table of this class.
         */
        String[] table = new String[6];
        java.util.Arrays.fill(table, "");
        int index = 0;
        String text = "";
        int end = "".length();
        char offset = '\u0004';
        int start = -1;
        outer:
        while (end > 0)
        {
            int key = 65;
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
                        offset = '\u0012';
                        start = -1;
                        break;
                    }
                }
                key = 56;
                start++;
                temp = text.substring(start, start + offset);
                part = 0;
            }
        }
        strings = table;
    }

    public SelectionPanel()
    {
        list = new TruncatingTipList(strings[5]);
        list.setModel(model);
        list.addListSelectionListener(e ->
            {
                if (!e.getValueIsAdjusting())
                    fireSelection();
            });

        listModel = new DefaultListModel<>();
        TruncatingTipList l2 = new TruncatingTipList(strings[4]);
        l2.setModel(listModel);
        l2.setEnabled(false);
        cardPanel = new JPanel();
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        JScrollPane pane = new JScrollPane(list);
        cardPanel.add(pane, strings[3]);
        cardPanel.add(l2, strings[1]);
        if (!strings[0].isEmpty())
            cardLayout.show(cardPanel, strings[0]);
        cardPanel.setPreferredSize(new Dimension(0, 0));
        cardPanel.setMinimumSize(new Dimension(0, 0));
    }

    public JComponent getComponent()
    {
        return cardPanel;
    }

    public void setListener(DebugSession listener)
    {
        if (this.listener != null)
            this.listener.removeStateListener(stateHandler);
        this.listener = listener;
        if (listener != null)
        {
            listener.addStateListener(stateHandler);
        }
        else
        {
            model.setItems(null);
            if (!strings[0].isEmpty())
                cardLayout.show(cardPanel, strings[0]);
        }
    }

    private void fireSelection()
    {
        if (updating || listener == null)
            return;
        listener.select(model.getItems(), list.getSelectedIndex());
    }

    private void applyState(ResultEvent result)
    {
        if (listener == null)
            return;
        updating = true;
        if (result.isDone())
        {
            model.setItems(result.getItems());
        }
        list.setEnabled(result.isEnabled());
        int index = result.getCount();
        if (list.getSelectedIndex() != index)
        {
            if (index < 0)
                list.clearSelection();
            else
                list.setSelectedIndex(index);
        }
        String message = result.getMessage();
        if (message != null)
        {
            listModel.clear();
            listModel.addElement(message);
        }
        String card = message != null ? strings[2] : strings[0];
        if (!card.isEmpty())
            cardLayout.show(cardPanel, card);
        updating = false;
    }

    // === String Encryption Code =====================================

    private static char[] decodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= '`';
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
                    chars[i] ^= key ^ '\u0003';
                }
                    break;
                case 1:
                {
                    chars[i] ^= key ^ '+';
                }
                    break;
                case 2:
                {
                    chars[i] ^= key ^ 'w';
                }
                    break;
                case 3:
                {
                    chars[i] ^= key ^ '/';
                }
                    break;
                case 4:
                {
                    chars[i] ^= key ^ ',';
                }
                    break;
                case 5:
                {
                    chars[i] ^= key ^ 'f';
                }
                    break;
                default:
                {
                    chars[i] ^= key ^ '`';
                }
            }

        }

        return new String(chars).intern();
    }
}
