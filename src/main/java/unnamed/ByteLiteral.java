/*
 * A byte constant in an evaluated expression: it keeps the value, converts it to the other
 * primitive literals, writes it as source text and as plain text, and mirrors it into the
 * debuggee's virtual machine through the manager.
 */
package unnamed;

import com.sun.jdi.Value;

public class ByteLiteral extends TypedExpression {
   final EvaluationManager manager;
   private byte value;

   public ByteLiteral(EvaluationManager manager, byte value) {
      super(manager, manager.findType("byte"));
      this.manager = manager;
      this.value = value;
   }

   @Override
   public ByteLiteral toByte() {
      return this;
   }

   @Override
   public CharLiteral toChar() {
      return new CharLiteral(manager, (char) value);
   }

   @Override
   public DoubleLiteral toDouble() {
      return new DoubleLiteral(manager, value);
   }

   @Override
   public FloatLiteral toFloat() {
      return new FloatLiteral(manager, value);
   }

   @Override
   public IntLiteral toInt() {
      return new IntLiteral(manager, value);
   }

   @Override
   public LongLiteral toLong() {
      return new LongLiteral(manager, value);
   }

   @Override
   public ShortLiteral toShort() {
      return new ShortLiteral(manager, value);
   }

   @Override
   public String getSource() {
      // The cast keeps the source typed as byte: -5 gives "(byte) -5".
      return "(byte) " + value;
   }

   @Override
   public Value toValue() {
      return manager.virtualMachine.mirrorOf(value);
   }

   @Override
   public String getText() {
      return Byte.toString(value);
   }
}
