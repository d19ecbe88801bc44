package unnamed;

import java.util.List;

/**
 * Receives the declarations of a source file from {@link ClassExpr#accept}. In each
 * callback {@code top} is true for a declaration at the top of the file (a type) or
 * in a type declared there (a method); {@code modifiers} holds the modifier keywords
 * and the names of the annotations before the declaration; positions are offsets in
 * the text.
 */
public interface ClassVisitor {

	/**
	 * A package declaration.
	 * @param start the position of the keyword
	 * @param name the package name
	 * @param end the position of the semicolon
	 */
	void visitSlot(int start, VariableRef name, int end);

	/**
	 * A class declaration.
	 * @param extended true if it has an {@code extends} clause
	 * @param keyword the keyword {@code class}
	 * @param name the class name
	 * @param start the position of the first token of the declaration
	 * @param open the opening brace of the body
	 * @param end the position after which the declaration ends
	 * @param close the closing brace of the body
	 */
	void visitClassDeclaration(boolean top, List<SourceLocation> modifiers, boolean extended, SourceLocation keyword, SourceLocation name, int start,
			SourceLocation open, int end, SourceLocation close);

	/**
	 * An enum declaration.
	 * @param constantsEnd the semicolon after the constants, or null
	 */
	void visitEnumDeclaration(boolean top, List<SourceLocation> modifiers, SourceLocation keyword, SourceLocation name, int start, SourceLocation open,
			SourceLocation constantsEnd, SourceLocation close);

	/**
	 * An interface declaration.
	 */
	void visitInterfaceDeclarationB(boolean top, List<SourceLocation> modifiers, SourceLocation keyword, SourceLocation name, int start,
			SourceLocation open, SourceLocation close);

	/**
	 * An annotation type declaration ({@code @interface}).
	 * @param at the {@code @}
	 */
	void visitInterfaceDeclaration(boolean top, List<SourceLocation> modifiers, SourceLocation at, SourceLocation name, int start,
			SourceLocation open, SourceLocation close);

	/**
	 * A method or constructor declaration.
	 * @param kind the keyword kind of the type it is declared in (266 class, 273 enum,
	 *        285 interface, '@' annotation type, 288 anonymous class)
	 * @param result the result type, null for a constructor
	 * @param name the name
	 * @param parameters the types of the parameters
	 * @param start the position of the first token of the declaration
	 * @param signatureEnd the position of the parenthesis closing the parameters
	 * @param bodyStart the position of the opening brace of the body, -1 if none
	 * @param bodyEnd the position of the closing brace of the body, -1 if none
	 */
	void visitMethodBody(boolean top, int kind, List<SourceLocation> modifiers, MarkerExpression result, SourceLocation name,
			List<MarkerExpression> parameters, int start, int signatureEnd, int bodyStart, int bodyEnd);

	/* Callbacks the parser does not make: no caller tells what they report. */

	void visitLabels(List<Integer> label, List<Integer> throwables);

	void visitFieldRef(SourceLocation x1, int x2, SourceLocation x3, int x4, SourceLocation x5);

	void visitIndex(int start, int i);

	void visitInvoke(SourceLocation x1, int f2, SourceLocation x3, boolean b1);

	void visitFlags(int start, int endtoken, int b, boolean b2, boolean b3);

	void visitRange(int start, int i, int f3);

	void visitPair(int i1, int i2);

	void visitAnnotations(int i1, int i2, int i3, boolean b, List<Annotation> annos);

	void visitBounds(boolean b1, int s1, int e1, int s2, int e2);

	void visitTriple(int i1, int i2, int i3);

	void visitCount(int i1, int i2);

	void visitEight(int i1, int start, int i2, int thirdtoken, boolean b1, boolean b2, int f3, int i3);

	void visitFive(int i1, int i2, int i3, int i4, int i5);

	void visitD(int i1, int i2);

	void visitE(int i1, int i2);

	void visitMember(int i1, int i2, SourceLocation x3, int loc1, SourceLocation x4, int totiary);

	void visitToggle(int a1, int a2, boolean b);

	void visitF(int i1, int i2);

	void visitSix(int i1, int i2, int i3, int i4, int i5, int i6);

	void visitSixB(int i1, int i2, int i3, int i4, int i5, int i6);

	void visitG(int i1, int i2);

	void visitH(int i1, int i2);

	void visitI(int i1, int i2);

	void visitTripleC(int i1, int i2, int i3);

	void visitSpan(int start, int end);

	void visitElements(int start, List<SyntaxElement> elements, int end, boolean first, boolean second);

	void visitExtent(int start, int end);

	void visitMemberRef(int start, int end, SourceLocation owner, int ownerEnd, SourceLocation member, int memberEnd);

	void visitFour(int first, int second, int third, int fourth);

	void visitInterval(int start, int end);

	void visitFlaggedSix(boolean flag, int first, int second, int third, int fourth, int fifth, int sixth);

	void visitTrailingSix(int first, int second, int third, int fourth, int fifth, int sixth);
}
