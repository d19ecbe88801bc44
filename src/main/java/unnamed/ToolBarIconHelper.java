/*
 * Reads two integer values from the icon held by a Synth toolbar UI by calling two icon methods,
 * found by reflection, with the toolbar's SynthContext. The static block unpacks five lookup
 * names. initReflection then resolves an intermediate class, the icon field and both methods, and
 * makes each one accessible. Both getters return null when the UI is not Synth, reflection was not
 * set up, the field holds no Icon or the call returns something other than an Integer.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthToolBarUI;

/**
 * Класс-помощник для получения значений иконок панелей инструментов через
 * рефлексию. Во всех неизвестных ситуациях возвращает null.
 */
public final class ToolBarIconHelper {

    /**
     * Set only by initReflection, which resolves the field, then secondaryMethod, then
     * primaryMethod, and returns at the first failure. A non-null primaryMethod therefore means
     * the other two are set as well.
     */
    private static Field iconField;
    private static Method secondaryMethod;
    private static Method primaryMethod;

    private ToolBarIconHelper() {
        // Утилитный класс
    }

    /**
     * Возвращает значение основного метода иконки с учетом контекста
     * 
     * @param ui ui панели
     * @param comp панель инструментов
     * @return значение либо null
     */
    public static Integer getPrimaryValue(ToolBarUI ui, JToolBar comp) {
        if (!(ui instanceof SynthToolBarUI)) {
            return null;
        }
        // By that ordering, this single check covers all three reflective members.
        if (primaryMethod == null) {
            return null;
        }
        Object o = Reflect.getFieldValue(iconField, ui, null);
        if (!(o instanceof Icon)) {
            return null;
        }
        Icon icon = (Icon) o;
        SynthContext context = ((SynthToolBarUI) ui).getContext(comp);
        // A missing context yields null rather than invoking the method.
        if (context == null) {
            return null;
        }
        o = Reflect.invoke(primaryMethod, icon, null, context);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        return null;
    }

    /**
     * Возвращает значение дополнительного метода иконки с учетом контекста
     * 
     * @param ui ui панели
     * @param comp панель инструментов
     * @return значение либо null
     */
    public static Integer getSecondaryValue(ToolBarUI ui, JToolBar comp) {
        if (!(ui instanceof SynthToolBarUI)) {
            return null;
        }
        if (primaryMethod == null) {
            return null;
        }
        Object o = Reflect.getFieldValue(iconField, ui, null);
        if (!(o instanceof Icon)) {
            return null;
        }
        Icon icon = (Icon) o;
        SynthContext context = ((SynthToolBarUI) ui).getContext(comp);
        o = Reflect.invoke(secondaryMethod, icon, null, context);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        return null;
    }

    private static void initReflection() {
        // When Version reports major 9 or higher, nothing is looked up, so both getters return
        // null.
        if (Version.getCurrent().getMajor() >= 9) {
            return;
        }
        String[] names = lookupNames;
        // Tries the class under names[3] first and falls back to names[2].
        Class intermType = Reflect.findClass(names[3], null);
        if (intermType == null) {
            intermType = Reflect.findClass(names[2], null);
        }
        if (intermType == null) {
            return;
        }
        iconField = Reflect.findField(SynthToolBarUI.class, lookupNames[4], null);
        if (iconField == null) {
            return;
        }
        // If access cannot be granted, the field is cleared so the getters stop at their null
        // check.
        if (!MiscUtils.trySetAccessible(iconField)) {
            iconField = null;
            return;
        }
        secondaryMethod = Reflect.findMethod(intermType, lookupNames[0], null, SynthContext.class);
        if (secondaryMethod == null) {
            return;
        }
        if (!MiscUtils.trySetAccessible(secondaryMethod)) {
            secondaryMethod = null;
            return;
        }
        primaryMethod = Reflect.findMethod(intermType, lookupNames[1], null, SynthContext.class);
        if (primaryMethod == null) {
            return;
        }
        if (!MiscUtils.trySetAccessible(primaryMethod)) {
            primaryMethod = null;
        }
    }

    static {

        // Разбор упакованных строк: каждая часть предваряется своей длиной
        String[] names = new String[5];
        // Filled first so that slots not reached by the parse hold a string, not null.
        java.util.Arrays.fill(names, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Holds the length of the part about to be read; later lengths come from the character
        // just before each part.
        char partLength = '\f';
        int pos = -1;
        outer: while (packedLength > 0) {
            int key = 47;
            // Steps past the length character. With the first part's length of 12, the part spans
            // 0 to 11, pos becomes 12 where the next length is read, and the next part starts at
            // 13.
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                // Parts alternate keys: the outer loop decodes with 47, and the inner stage 0
                // decodes the following part with 37 before continue outer returns to 47.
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
                        partLength = ' ';
                        pos = -1;
                        break;
                }
                key = 37;
                pos++;
                part = packed.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        // Assigned before initReflection runs, because initReflection reads lookupNames.
        lookupNames = names;
        initReflection();

    }

    private static final String[] lookupNames;

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // A one-character string gets an extra XOR before decode.
            chars[0] = (char) (chars[0] ^ 30);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // XORs each character with the key combined with a value chosen by the index modulo 7, and
        // the result is interned.
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (key ^ (((k % 7) == 0) ? 16 : ((k % 7) == 1) ? 119 : ((k % 7) == 2) ? 11 : ((k % 7) == 3) ? 50 : ((k % 7) == 4) ? 46 : ((k % 7) == 5) ? 86 : 30)));
        }
        return new String(chars).intern();
    }

}
