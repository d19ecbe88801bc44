package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A parsed source file, as {@link ExpressionParser#parse()} returns it: the
 * declarations found in it, in source order, ready to be reported to a visitor.
 */
public class ClassExpr {

	private final List<Consumer<ClassVisitor>> declarations = new ArrayList<>();

	void add(Consumer<ClassVisitor> declaration) {
		declarations.add(declaration);
	}

	/**
	 * Keeps a place for a declaration whose end is not parsed yet.
	 * @return the place, for {@link #set}
	 */
	int reserve() {
		declarations.add(null);
		return declarations.size() - 1;
	}

	void set(int place, Consumer<ClassVisitor> declaration) {
		declarations.set(place, declaration);
	}

	/**
	 * Reports the declarations of the file to the visitor, in source order.
	 */
	public void accept(ClassVisitor visitor) {
		for (Consumer<ClassVisitor> declaration : declarations)
			declaration.accept(visitor);
	}
}
