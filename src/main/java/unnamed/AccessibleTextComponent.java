package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.EnumSet;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;

public class AccessibleTextComponent extends JComponent.AccessibleJComponent implements AccessibleEditableText {
    final EditorTextPane outer;
    private static final String[] decodedStrings;
    
    protected AccessibleTextComponent(final EditorTextPane owner) {
        owner.super();
        outer = owner;
    }
    
    @Override
    public void cut(final int startIndex, final int endIndex) {
    }
    
    @Override
    public void delete(final int startIndex, final int endIndex) {
    }
    
    @Override
    public AccessibleEditableText getAccessibleEditableText() {
        return this;
    }
    
    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }
    
    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        if (outer.hasFocus()) {
            return Editor.focusedStateSet;
        }
        return Editor.unfocusedStateSet;
    }
    
    @Override
    public AccessibleText getAccessibleText() {
        return this;
    }
    
    @Override
    public String getAfterIndex(final int part, final int index) {
        return this.getAtIndex(part, index + 1);
    }
    
    @Override
    public String getAtIndex(final int part, final int index) {
        final TextPosition position = Editor.positionAt(outer.handler.editor, index);
        final int line = position.line;
        String prefix = "";
        int startColumn;
        int endColumn;
        if (part == 1) {
            startColumn = position.column;
            endColumn = position.column;
        }
        else if (part == 2) {
            endColumn = Editor.wordEnd(outer.handler.editor, outer.handler.editor.rows[position.line], position.column);
            startColumn = Editor.wordStart(outer.handler.editor, outer.handler.editor.rows[position.line], position.column);
        }
        else {
            if (part != 3) {
                return "";
            }
            endColumn = outer.handler.editor.rows[position.line].length;
            prefix = AccessibleTextComponent.decodedStrings[0] + (position.line + 1) + AccessibleTextComponent.decodedStrings[1];
            startColumn = 0;
        }
        final TextSpan span = outer.handler.editor.getSpan(line, startColumn, line, endColumn + 1, EnumSet.of(EditorOption.FOLDED), 0);
        return prefix + new String(span.text, 0, span.length);
    }
    
    @Override
    public String getBeforeIndex(final int part, final int index) {
        return this.getAtIndex(part, index - 1);
    }
    
    @Override
    public int getCaretPosition() {
        return Editor.offsetOf(outer.handler.editor, outer.handler.editor.cursorLine, outer.handler.editor.cursorColumn);
    }
    
    @Override
    public AttributeSet getCharacterAttribute(final int index) {
        return null;
    }
    
    @Override
    public Rectangle getCharacterBounds(final int index) {
        final TextPosition position = Editor.positionAt(outer.handler.editor, index);
        return new Rectangle(MouseHandlerBase.xOf(outer.handler, position.line, position.column), MouseHandlerBase.yOf(outer.handler, position.line), MouseHandlerBase.widthOf(outer.handler, position.line, position.column), outer.handler.editor.lineHeight);
    }
    
    @Override
    public int getCharCount() {
        return Editor.offsetOf(outer.handler.editor, outer.handler.editor.lineCount, Integer.MAX_VALUE);
    }
    
    @Override
    public int getIndexAtPoint(final Point point) {
        final int line = outer.handler.lineAt(point.y, true);
        return Editor.offsetOf(outer.handler.editor, line, outer.handler.columnAt(point.x, line, false));
    }
    
    @Override
    public String getSelectedText() {
        final String selected = outer.handler.editor.getSelectedText(EnumSet.of(EditorOption.FOLDED, EditorOption.STRIP_CSD), false);
        if (selected == null) {
            return "";
        }
        return selected;
    }
    
    @Override
    public int getSelectionEnd() {
        if (!outer.handler.editor.hasSelection()) {
            return this.getCaretPosition();
        }
        return Editor.offsetOf(outer.handler.editor, outer.handler.editor.selectionEndLine, outer.handler.editor.selectionEndColumn);
    }
    
    @Override
    public int getSelectionStart() {
        if (!outer.handler.editor.hasSelection()) {
            return this.getCaretPosition();
        }
        return Editor.offsetOf(outer.handler.editor, outer.handler.editor.selectionStartLine, outer.handler.editor.selectionStartColumn);
    }
    
    @Override
    public String getTextRange(int start, int end) {
        if (end < start) {
            final int swap = start;
            start = end;
            end = swap;
        }
        final TextPosition startPosition = Editor.positionAt(outer.handler.editor, start);
        final TextPosition endPosition = Editor.positionAt(outer.handler.editor, end);
        final TextSpan span = outer.handler.editor.getSpan(startPosition.line, startPosition.column, endPosition.line, endPosition.column + 1, EnumSet.of(EditorOption.FOLDED), 0);
        return new String(span.text, 0, span.length);
    }
    
    @Override
    public void insertTextAtIndex(final int index, final String s) {
    }
    
    @Override
    public void paste(final int startIndex) {
    }
    
    @Override
    public void replaceText(final int startIndex, final int endIndex, final String s) {
    }
    
    @Override
    public void selectText(final int startIndex, final int endIndex) {
    }
    
    @Override
    public void setAttributes(final int startIndex, final int endIndex, final AttributeSet set) {
    }
    
    @Override
    public void setTextContents(final String s) {
    }
    
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char)(charArray[0] ^ '\u0006');
        }
        return charArray;
    }
    
    // XORs each char with the key and a position-dependent mask.
    private static String xorDecode(final int key, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] ^= (char)(key ^ ((i % 7 != 0) ? ((i % 7 != 1) ? ((i % 7 != 2) ? ((i % 7 != 3) ? ((i % 7 != 4) ? ((i % 7 != 5) ? '\u0006' : '\r') : '\u000f') : '#') : 'A') : 'c') : '\u0010'));
        }
        return new String(array).intern();
    }
    
    // Splits the length-prefixed encoded table and decodes each entry.
    static {
        final String[] s = new String[2];
        java.util.Arrays.fill(s, "");
        int n = 0;
        final String encoded = "";
        final int n2 = "".length();
        int n3 = 5;
        int i = -1;
        while (n2 > 0) {
            i++;
            s[n++] = xorDecode(38, toXorChars(encoded.substring(i, i + n3)));
            if ((i += n3) >= n2) {
                break;
            }
            n3 = encoded.charAt(i);
        }
        decodedStrings = s;
    }
}
