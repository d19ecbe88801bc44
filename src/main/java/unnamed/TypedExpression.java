package unnamed;

import com.sun.jdi.Type;

/** A value of a primitive number type (char among them), converted to the others as a cast does. */
abstract class TypedExpression extends Expression {
    TypedExpression(EvaluationManager manager, Type type) {
        super(JdiUtil.typeName(type));
    }

    public abstract ByteLiteral toByte();

    public abstract CharLiteral toChar();

    public abstract DoubleLiteral toDouble();

    public abstract FloatLiteral toFloat();

    public abstract IntLiteral toInt();

    public abstract LongLiteral toLong();

    public abstract ShortLiteral toShort();

    /** The value as Java source writes it. */
    public abstract String getSource();
}
