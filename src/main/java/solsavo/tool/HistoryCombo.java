package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.HistoryComboBox;

/**
 * A panel holding a history combo box.
 */
public class HistoryCombo extends JPanel
{
    private HistoryComboBox combo;
    private static final String layoutConstraint = decodeString(92,stringToChars(""));
    
    /**
     * Creates the combo from the given entries and value.
     */
    public HistoryCombo(String[] entries, String value)
    {
        setLayout(new BorderLayout());
        combo = new HistoryPanelCombo(this,Integer.MAX_VALUE,10,false,entries,value);
        add(combo,layoutConstraint);
    }
    
    /**
     * Adds an action listener to the combo.
     */
    public void addActionListener(ActionListener listener)
    {
        combo.addActionListener(listener);
    }
    
    /**
     * Returns the combo's history.
     */
    public String[] getHistory()
    {
        return combo.getHistoryItems();
    }
    
    /**
     * Returns the currently selected value.
     */
    public String getSelectedValue()
    {
        return combo.getText();
    }

    /**
     * Sets the combo's fixed items.
     */
    public void setFixedItems(String[] fixed) {
        combo.setUserItems(fixed);
    }
    
    /**
     * Sets the combo's history.
     */
    public void setHistory(String[] items)
    {
        combo.insertItems(items);
    }
    
    /**
     * Changes the selected value.
     */
    public void setSelectedValue(String value)
    {
        combo.setText(value);
    }

    /**
     * Stores the combo's history.
     */
    public void storeHistory()
    {
        combo.commitEntry();
    }
    
    private static char[] stringToChars(String s)
    {
        char out[] = s.toCharArray();
        if (out.length == 1) {out[0] ^= 51;}
        return out;
    }
    
    private static String decodeString(int base, char[] arr)
    {
        for (int i=0,n=arr.length; i < n; i++)
        {
            int salt = base;
            switch (i % 7)
            {
                case 0 : salt ^= 50; break;
                case 1 : salt ^= 55; break;
                case 2 : salt ^= 30; break;
                case 3 : salt ^= 49; break;
                case 4 : salt ^= 57; break;
                case 5 : salt ^= 17; break;
                default : salt ^= 51; break;
            }
            arr[i] ^= salt;
        } 
        return new String(arr).intern();
    }
}
