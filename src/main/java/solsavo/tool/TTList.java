/*
 * Generic list that passes its model and text straight to TruncatingTipList and adds nothing of
 * its own.
 */
package solsavo.tool;

import javax.swing.ListModel;

import unnamed.TruncatingTipList;

public class TTList<E> extends TruncatingTipList<E>
{
    public TTList(ListModel<E> aModel, String theText) {super(aModel,theText);}
    
    public TTList(String theText) {super(theText);}
}
