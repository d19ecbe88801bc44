package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a member of the member dialog's list as a declaration: modifiers, result type, name and
 * argument types; one the visibility choice filters out is greyed.
 */
class MemberCellRenderer extends DefaultListCellRenderer {
    private final MemberDialog owner;

    MemberCellRenderer(MemberDialog owner, AccessMarker marker) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
            boolean focused) {
        Member member = (Member) value;
        StringBuilder text = new StringBuilder();
        if (member != null) {
            text.append(member.getModifiers()).append(' ').append(member.getDeclaringClass()).append(' ')
                .append(member.getName().equals("<init>") ? member.getClassName() : member.getName()).append('(');
            for (int i = 0; i < member.getArgCount(); i++)
                text.append(i > 0 ? ", " : "").append(member.getArg(i).getValue());
            text.append(')');
        }
        super.getListCellRendererComponent(list, text.toString().trim().replaceAll("  +", " "), index, selected,
            focused);
        if (member != null && MemberDialog.checkFilteredOut(owner, member))
            setEnabled(false);
        return this;
    }
}
