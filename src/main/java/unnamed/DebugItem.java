package unnamed;

import java.util.EnumSet;

/** A variable or value of the debugger's trees that a viewer can be made from. */
public interface DebugItem {
    /** @return the text that names the item's place, e.g. its type and path */
    String getSignature();

    /** @return how the item's type relates to the type of the item it belongs to */
    AccessLevel getAccessLevel();

    EnumSet<ValueFlag> getFlags();

    EnumSet<ValueOption> getOptions();

    ValueKind getKind();

    /**
     * @param ownerName the expression of the item this one belongs to, or null
     * @param member the item this expression reaches through, or null
     * @return an expression that evaluates to the item, or null when there is none
     */
    String buildExpression(String ownerName, DebugItem member);

    /** @return how many elements of an array the tree shows at once */
    int getDisplayCount();

    int getDepth();

    /** @return the first element of an array the tree shows */
    int getPosition();

    void setPosition(int position);

    Object getItem();

    String getQualifier();

    String getSuffix();

    /** @return the item's value as text, or null when it has none */
    String getValueText();
}
