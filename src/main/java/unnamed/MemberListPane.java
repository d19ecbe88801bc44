package unnamed;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** The scroll pane of the member dialog's list; it keeps its size while the dialog resizes for new details. */
class MemberListPane extends JScrollPane {
    private final MemberDialog owner;

    MemberListPane(MemberDialog owner, JList<Member> list) {
        super(list);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return owner.updating && isShowing() ? getSize() : super.getPreferredSize();
    }
}
