/*
 * Text field whose four constructors pass their text, int and info arguments to LabeledTextField
 * in the same order, adding nothing of their own.
 */
package solsavo.tool;

import unnamed.LabeledTextField;

public class URTextField extends LabeledTextField
{
    public URTextField(int x, String str)
    {
        super(x,str);
    }
    
    public URTextField(String info)
    {
        super(info);
    }
    
    public URTextField(String text, int x, String info)
    {
        super(text,x,info);
    }
    
    public URTextField(String text, String info)
    {
        super(text,info);
    }
}
