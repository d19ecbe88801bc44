package unnamed;

import solsavo.tool.SolsaVoDialog;

/** A dialog a {@link CompileResult} tells of its progress. */
public class DialogStatusDisplay {
    final SolsaVoDialog dialog;

    public DialogStatusDisplay(SolsaVoDialog dialog) {
        this.dialog = dialog;
    }
}
