package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Фабрика для меню текстовых полей, редактируемых списков, выпадающих
 * списков и т.д.
 */
public final class UndoMenuFactory {

    private UndoMenuFactory() {
        // Утилитный класс
    }

    /**
     * Возвращает контекстное меню отмены действий от заданного менеджера с
     * обновленным состоянием
     * 
     * @param comp компонент, содержащий текст
     * @param manager менеджер отмены действий
     * @return меню с обновленным состоянием
     */
    public static ActionMenu2<UndoContext> buildMenu(
        JTextComponent comp,
        UndoManager manager) {
        if (menu == null) {
            menu = new ActionMenu2<>(new Object[] {
                lookupNames[11],
                lookupNames[6],
                null,
                lookupNames[13],
                lookupNames[7],
                lookupNames[9],
                lookupNames[2],
                lookupNames[5],
                lookupNames[14],
            }, actionListener);
            undoItem = menu.getItem(lookupNames[11]);
            redoItem = menu.getItem(lookupNames[6]);
            undoItem.setActionCommand(lookupNames[11]);
            redoItem.setActionCommand(lookupNames[6]);
            UiRefresher.addPostRefreshable(
                () -> SwingUtilities.updateComponentTreeUI(menu));
        }
        menu.setContext(new UndoContext(comp, manager));
        boolean hasSelection = comp.getSelectionStart()
            != comp.getSelectionEnd();
        menu.getItem(lookupNames[13]).setEnabled(hasSelection);
        menu.getItem(lookupNames[7]).setEnabled(hasSelection);
        menu.getItem(lookupNames[2]).setEnabled(hasSelection);
        boolean hasText = comp.getText().length() > 0;
        menu.getItem(lookupNames[5]).setEnabled(hasText);
        menu.getItem(lookupNames[14]).setEnabled(hasText);
        undoItem.setText(manager.getUndoPresentationName());
        redoItem.setText(manager.getRedoPresentationName());
        undoItem.setEnabled(manager.canUndo());
        redoItem.setEnabled(manager.canRedo());
        return menu;
    }

    private static ActionMenu2<UndoContext> menu;
    private static ActionListener actionListener;
    private static JMenuItem undoItem;
    private static JMenuItem redoItem;
    private static final String[] lookupNames;

    private static void handleAction(ActionEvent ev, UndoContext c) {
        String actionCommand = ev.getActionCommand();
        // Сопоставление команды с действием по хешу и строке
        int action = -1;
        switch (actionCommand.hashCode()) {
            case 68130:
                if (actionCommand.equals(lookupNames[10])) {
                    action = 2;
                }
                break;
            case 2106261:
                if (actionCommand.equals(lookupNames[12])) {
                    action = 3;
                }
                break;
            case 2543134:
                if (actionCommand.equals(lookupNames[4])) {
                    action = 1;
                }
                break;
            case 2641156:
                if (actionCommand.equals(lookupNames[3])) {
                    action = 0;
                }
                break;
            case 65193517:
                if (actionCommand.equals(lookupNames[15])) {
                    action = 6;
                }
                break;
            case 76885619:
                if (actionCommand.equals(lookupNames[0])) {
                    action = 4;
                }
                break;
            case 335921277:
                if (actionCommand.equals(lookupNames[8])) {
                    action = 7;
                }
                break;
            case 2043376075:
                if (actionCommand.equals(lookupNames[1])) {
                    action = 5;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                UndoContext.getUndoManager(c).undo();
                break;
            case 1:
                UndoContext.getUndoManager(c).redo();
                break;
            case 2:
                UndoContext.getTextComponent(c).cut();
                break;
            case 3:
                UndoContext.getTextComponent(c).copy();
                break;
            case 4:
                UndoContext.getTextComponent(c).paste();
                break;
            case 5:
                UndoContext.getTextComponent(c).replaceSelection("");
                break;
            case 6:
                UndoContext.getTextComponent(c).setText("");
                break;
            case 7:
                UndoContext.getTextComponent(c).selectAll();
                break;
            default:
                break;
        }
    }

    static {

        // Разбор упакованных строк: каждая часть предваряется своей длиной
        String[] names = new String[16];
        java.util.Arrays.fill(names, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int pos = -1;
        outer: while (packedLength > 0) {
            int key = 85;
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                String decoded = decode(key, toXorChars(part));
                switch (stage) {
                    case 0:
                        names[count++] = decoded;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        names[count++] = decoded;
                        if ((pos += partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\n';
                        pos = -1;
                        break;
                }
                key = 49;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        lookupNames = names;
        actionListener = ev -> handleAction(ev, menu.getContext());

    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 85);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (key ^ (((k % 7) == 0) ? 113 : ((k % 7) == 1) ? 31 : ((k % 7) == 2) ? 96 : ((k % 7) == 3) ? 65 : ((k % 7) == 4) ? 76 : ((k % 7) == 5) ? 75 : 85)));
        }
        return new String(chars).intern();
    }

}
