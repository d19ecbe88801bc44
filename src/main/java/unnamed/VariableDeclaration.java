package unnamed;

import com.sun.jdi.Type;

/**
 * One variable of a local declaration: its name, its type and its initializer (null when it
 * has none).
 */
final class VariableDeclaration {
  private final String name;
  private final Type type;
  private final Expression2 initializer;

  VariableDeclaration(String name, Type type, Expression2 initializer) {
    this.name = name;
    this.type = type;
    this.initializer = initializer;
  }

  static String getName(VariableDeclaration declaration) {
    return declaration.name;
  }

  static Type getType(VariableDeclaration declaration) {
    return declaration.type;
  }

  static Expression2 getQualifier(VariableDeclaration declaration) {
    return declaration.initializer;
  }
}
