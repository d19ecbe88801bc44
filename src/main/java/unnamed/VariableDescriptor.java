/*
 * Holds the display and access data for one variable and builds the expression text that reaches
 * it. Package-private setters fill the fields. buildExpression then joins an owner prefix, an
 * optional qualifier and the base name, and wraps the result in decoded literals when the member
 * passed in is flagged MASKED. equals and hashCode both delegate to typeRef, so descriptors with
 * equal type references are equal whatever their names. Flags and options are handed out as
 * clones, so callers cannot change the stored sets.
 */
package unnamed;

import java.util.EnumSet;

/**
 * Describes a displayed variable and builds the expression text used to
 * access it.
 */
public class VariableDescriptor implements DebugItem {

    @Override
    public AccessLevel getAccessLevel()
    {
        // Stays AccessLevel.MARKER until setState is called.
        return state;
    }


    /**
     * getDisplayCount returns this same value for every instance.
     */
    private static final int displayedArrayObjectCount = 10;

    private String text;
    private AccessLevel state = AccessLevel.MARKER;

    String getDeclaringType()
    {
        return declaringType;
    }
/**
 * A null baseName makes buildExpression return null.
 */
private String baseName;
/**
 * Only setPosition writes this and only getPosition reads it.
 */
private int position;

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof VariableDescriptor)) return false;
        // Throws NullPointerException if this descriptor's typeRef was never set.
        return typeRef.equals(((VariableDescriptor)obj).typeRef);
    }

    @Override
    public EnumSet<ValueFlag> getFlags()
    {
        // The clone stops callers from changing the stored set; addFlag is the way to add to it.
        return flags.clone();
    }

    /**
     * Six decoded strings that buildExpression uses to qualify and wrap names, filled once by the
     * static initializer.
     */
    private static final String[] literals;
    private String ownerName;
    /**
     * needsOwner requires a member argument, useOwnerName picks the stored ownerName over the
     * argument, primitive selects the ValueKind, and qualified adds a literal prefix to the name.
     */
    private boolean needsOwner, useOwnerName, primitive, qualified;
    private String declaringType;

    @Override
    public String buildExpression(String ownerName, DebugItem member)
    {
       // Without a base name there is nothing to access, so no expression is built.
       if (baseName == null)
            return null;
        // A descriptor that needs an owner cannot build its expression without a member.
        if (needsOwner && member == null)
            return null;
        String myOwnerName;
        // When useOwnerName is set, the stored ownerName is used; otherwise a null argument
        // becomes an empty prefix.
        if (useOwnerName)
            myOwnerName = this.ownerName;
        else
            myOwnerName = ownerName == null ? "" : ownerName;
        String name;
        // With a qualifier set, the name becomes literals[5] + qualifier + literals[1] + baseName;
        // without one, it is literals[4] + baseName.
        if (qualified)
        {
            if (qualifier != null)
                name = literals[5] + qualifier + literals[1] + baseName;
            else
                name = literals[4] + baseName;
        }
        else
            name = baseName;
        // Appends a '.' after the owner when useOwnerName is set, or when an owner argument was
        // passed and the startsWith check holds.
        if (useOwnerName || ownerName != null && !baseName.startsWith("")) myOwnerName = myOwnerName + '.';
        if (member != null)
        {
            // The cast expects every member to be a VariableDescriptor; any other DebugItem throws
            // ClassCastException.
            VariableDescriptor descriptor = (VariableDescriptor)member;
            if (descriptor.flags.contains(ValueFlag.MASKED))
            {
                // The masking member's own ownerName names the type; if that is unset, this
                // descriptor's declaringType is used and must then be non-null.
                String maskingType = descriptor.ownerName;
                if (maskingType == null)
                    maskingType = declaringType;
                // literals[3] is inserted only when the type name contains a '.'.
                return literals[0] + (maskingType.indexOf('.') >= 0 ? literals[3] : "") + maskingType
                        + literals[2] + myOwnerName + name + "";
            }
        }
        // Example: useOwnerName true, stored ownerName "obj", unqualified baseName "x" and no
        // member give "obj" + '.' + "x" = "obj.x".
        return myOwnerName + name;
    }

private String qualifier, suffix;

    void addOption(ValueOption option)
    {
        // EnumSet ignores duplicates, so adding the same option twice changes nothing.
        options.add(option);
    }

    void addFlag(ValueFlag flag)
    {
        flags.add(flag);
    }

    @Override
    public int getDisplayCount()
    {
        return displayedArrayObjectCount;
    }

    @Override
    public EnumSet<ValueOption> getOptions()
    {
        return options.clone();
    }

    @Override
    public int getDepth()
    {
        return depth;
    }

    @Override
    public String toString()
    {
        return text;
    }

    @Override
    public int getPosition()
    {
        return position;
    }

    @Override
    public Object getItem()
    {
        // The descriptor is its own item.
        return this;
    }

    @Override
    public String getQualifier()
    {
        return qualifier;
    }

    @Override
    public String getSuffix()
    {
        return suffix;
    }

    @Override
    public String getValueText()
    {
        // Delegates to typeRef, which must be set before this is called.
        return typeRef.getValueText();
    }

    public ExpressionNode getTypeRef()
    {
        return typeRef;
    }

    @Override
    public String getSignature()
    {
        return signature;
    }

    @Override
    public ValueKind getKind()
    {
        // Only two kinds are produced: PRIMITIVE after setPrimitive(true), OBJECT otherwise.
        return primitive ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
    }

    @Override
    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public int hashCode()
    {
        return typeRef.hashCode();
    }
    private String signature;

    void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    void setQualifier(String qualifier)
    {
        this.qualifier = qualifier;
    }

    void setState(AccessLevel state)
    {
        this.state = state;
    }

    private EnumSet<ValueFlag> flags = EnumSet.noneOf(ValueFlag.class);
    private EnumSet<ValueOption> options = EnumSet.noneOf(ValueOption.class);
    private int depth;
    private ExpressionNode typeRef;

    void setDeclaringType(String namestr)
    {
        this.declaringType = namestr;
    }

    void setUseOwnerName(boolean b)
    {
        this.useOwnerName = b;
    }

    void setSignature(String name)
    {
        this.signature = name;
    }

    void setPrimitive(boolean b)
    {
        this.primitive = b;
    }

    String getBaseName()
    {
        return baseName;
    }

    void setBaseName(String name)
    {
        this.baseName = name;
    }

    void setTypeRef(ExpressionNode node)
    {
        this.typeRef = node;
    }

    void setText(String text)
    {
        this.text = text;
    }

    void setNeedsOwner(boolean needsOwner)
    {
        this.needsOwner = needsOwner;
    }

    /**
     * Writes the same depth field that getDepth returns.
     */
    void setDepth2(int depth)
    {
        this.depth = depth;
    }

    void setQualified(boolean qualified)
    {
        this.qualified = qualified;
    }

    void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    // Decodes the encoded string constants from two blobs; each chunk's
    // length precedes it.
    static {
        // Six slots, one per literal. Chunks of the first blob are decoded with key 110, then
        // chunks of the second blob with key 34.
        String[] cs = new String[6];
        java.util.Arrays.fill(cs, "");
        int o = 0;
        String pre = "";
        int n = "".length();
        char h = 2;
        int i = -1;
        outer:
        while (n > 0) {
            // Each chunk of the first blob restarts the outer loop, so each is decoded with key
            // 110.
            int key = 110;
            String ps = pre.substring(++i, h+i);
            int part = -1;
            while (true) {
                String s = decodeString(key, decodeChars(ps));
                cs[o++] = s;
                i += h;
                // part 0 marks the second blob: its chunks keep key 34 until its end breaks out of
                // both loops.
                if (part == 0) {
                    if (i >= n)
                        break outer;
                    h = pre.charAt(i);
                } else {
                    if (i < n) {
                        h = pre.charAt(i);
                        continue outer;
                    }
                    // First blob exhausted: switch to the second, whose first chunk length is 8,
                    // and reset i to -1 so that ++i starts at index 0.
                    pre = "";
                    n = "".length();
                    h = 8;
                    i = -1;
                }
                key = 34;
                ps = pre.substring(++i, h+i);
                part = 0;
            }
        }
        literals = cs;
    }

    private static char[] decodeChars(final String pre) {
        final char[] cs = pre.toCharArray();
        if (cs.length == 1) cs[0] ^= 0x5b;
        return cs;
    }

    /**
     * Same seven-step XOR cycle as the helpers in the action classes, with h from the initializer
     * and this class's own per-index constants.
     */
    private static String decodeString(int h, final char[] cs) {
        final int       n = cs.length;
        for (int i = 0; n > i; ++i)
            switch(i%7) {
            case 0: {
                cs[i] ^= h ^ 0x63;
                break;
            }
            case 1: {
                cs[i] ^= h ^ 0x73;
                break;
            }
            case 2: {
                cs[i] ^= h ^ 0x50;
                break;
            }
            case 3: {
                cs[i] ^= h ^ 0x74;
                break;
            }
            case 4: {
                cs[i] ^= h ^ 0x6D;
                break;
            }
            case 5: {
                cs[i] ^= h ^ 0x28;
                break;
            }
            default: cs[i] ^= h ^ 0x5B;
            }
        return new String(cs).intern();
    }
}
