/*
 * Text area whose constructors pass rows, columns, info text and a tooltip tag straight to
 * StyledTextArea, adding nothing of its own.
 */
package solsavo.tool;

import unnamed.StyledTextArea;

public class URTextArea extends StyledTextArea
{
    public URTextArea(int rows, int cols, String info)
    {
        super(rows,cols,info);
    }
    
    public URTextArea(String info)
    {
        super(info);
    }
    
    public URTextArea(String info, String toolTipTag)
    {
        super(info,toolTipTag);
    }
}
