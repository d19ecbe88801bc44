/*
 * Event from a DebugSession that carries a set of selection entries, plus modal and cancelable
 * flags.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SelectionEvent extends TypedSourceEvent
{
    private Set<SelectionEntry> selection;
    private boolean modal;
    private boolean cancelable;
    
    public SelectionEvent(DebugSession source, Set<SelectionEntry> selection, boolean modal, boolean cancelable)
    {
        super(source);

        this.selection = selection;
        // A null set is replaced by an empty HashSet. Since the field is set nowhere else,
        // getSelection never returns null.
        if (this.selection == null) this.selection = new HashSet<SelectionEntry>();
        
        this.modal = modal;
        this.cancelable = cancelable;
    }
    
    public Set<SelectionEntry> getSelection()
    {
        return selection;
    }

    public boolean isModal()
    {
        return modal;
    }
    
    public boolean isCancelable()
    {
        return cancelable;
    }
}
