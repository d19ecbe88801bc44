/*
 * History combo box owned by a HistoryCombo panel, keeping a reference to that panel and fixing
 * its preferred width by character count.
 */
package solsavo.tool;

import java.awt.Dimension;

import unnamed.HistoryComboBox;

class HistoryPanelCombo extends HistoryComboBox
{
    final HistoryCombo combo;
    
    HistoryPanelCombo(HistoryCombo owner,
                    int maxItems,
                    int maxInserted,
                    boolean trimToFill,
                    String[] cache,
                    String initialValue)
    {
        super(maxItems,maxInserted,trimToFill,cache,initialValue);
        combo = owner;
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // Sets the width to thirty 'X' widths in the current font, for example 8 pixels give 240,
        // while keeping the height from the superclass.
        d.width = getFontMetrics(getFont()).charWidth('X')*30;
        return d;
    }
}
