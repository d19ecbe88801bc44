/*
 * Launches one debuggee for the whole class and reads its state through the JdiValue and JdiType
 * wrappers. The tests cover locals of a frame, instance and static fields, array elements, a field
 * write, and field and method lists filtered by flag masks. The Debuggee is created before all
 * tests and closed after them, so every test shares its VM and any static field another test
 * changes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.StackFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/** Values, fields and types of a program stopped at a breakpoint, through the jgrdi adapter over JDI. */
class JdiTypeTest {
    static Debuggee debuggee;

    @BeforeAll
    static void launch() throws Exception {
        debuggee = new Debuggee();
    }

    @AfterAll
    static void end() {
        debuggee.close();
    }

    @Test
    void theStoppedProgramsLocalsFieldsAndArraysRead() throws Exception {
        // The frame at index 1 of the debuggee's thread is the one where the locals local and
        // target are visible.
        StackFrame main = new StackFrameInfo(debuggee.thread, 1).getStackFrame();
        assertEquals(7, new JdiValue(main.getValue(main.visibleVariableByName("local"))).toInt(null));
        Value target = new JdiValue(main.getValue(main.visibleVariableByName("target")));
        Type type = target.getType(null);
        assertEquals("Target", type.getName(null));
        assertEquals(3, type.getFieldValue(null, "count").toInt(null));
        Value cells = target.getFieldValue(null, type.getField("cells"));
        assertEquals("int", cells.getType(null).getArrayElementType(null).getName(null));
        List<Integer> elements = new ArrayList<>();
        // Elements are read from the underlying JDI ArrayReference, and each is wrapped again in
        // JdiValue to convert it to int.
        for (com.sun.jdi.Value element : ((ArrayReference) cells.getNativeValue()).getValues())
            elements.add(new JdiValue(element).toInt(null));
        assertEquals(List.of(4, 5, 6), elements);
    }

    @Test
    void aStaticFieldIsSetUnlessFinal() throws Exception {
        Type type = new JdiType(debuggee.type("Target"));
        // mirrorOf(11) creates the value inside the target VM; reading the field back through the
        // same type shows the write took effect.
        type.setFieldValue(null, "count", new JdiValue(debuggee.vm.mirrorOf(11)));
        assertEquals(11, type.getFieldValue(null, "count").toInt(null));
        // Writing LIMIT is refused with JgrdiNoSuchFieldException, and the read after it shows the
        // value is still 9.
        assertThrows(JgrdiNoSuchFieldException.class,
            () -> type.setFieldValue(null, "LIMIT", new JdiValue(debuggee.vm.mirrorOf(1))));
        assertEquals(9, type.getFieldValue(null, "LIMIT").toInt(null));
    }

    @Test
    void theListsWithSyntheticMembersHoldTheOthersToo() {
        JdiType type = new JdiType(debuggee.type("Target"));
        List<String> fields = new ArrayList<>();
        // 2 | 8 is a bit mask of filter flags; with it the list holds count, LIMIT and lock, in
        // that order.
        for (Field field : type.getFields(2 | 8))
            fields.add(field.getName());
        assertEquals(List.of("count", "LIMIT", "lock"), fields);
        List<String> methods = new ArrayList<>();
        for (Method method : type.getMethods(2 | 4 | 8))
            methods.add(((com.sun.jdi.Method) method.getNativeMethod()).name());
        // The JDI name is read because javac gives the lambda body the generated name
        // lambda$main$0; containsAll allows other methods to be listed as well.
        assertTrue(methods.containsAll(List.of("main", "lambda$main$0")), methods.toString());
        // With flag 8 left out, no listed method is synthetic, while the 2 | 4 | 8 list above
        // includes the lambda method.
        assertFalse(type.getMethods(2 | 4).stream().anyMatch(Method::isSynthetic));
    }

    @Test
    void anInterfacesMethodIsFound() throws Exception {
        // The return type void and an empty parameter-type array select the no-argument run
        // declared by Runnable.
        Method run = new JdiType(debuggee.type("java.lang.Runnable")).getMethod(null, "run", "void", new String[0]);
        assertEquals("run", ((com.sun.jdi.Method) run.getNativeMethod()).name());
    }
}
