/*
 * Checks that the Reflect helpers return null on failure and store the Throwable in the first slot
 * of the error array, which stays null after a success.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class ReflectTest {
    static class Base {
        private String hidden() {
            return "base";
        }
    }

    static class Derived extends Base {
        public Derived(String fail) {
            if (fail != null) {
                throw new IllegalStateException(fail);
            }
        }
    }

    @Test
    void reportsFailuresThroughTheErrorSlot() throws Exception {
        Throwable[] error = new Throwable[1];
        // The private method is declared in Base, so the lookup climbs from Derived to its
        // superclass.
        Method hidden = Reflect.findMethod(Derived.class, "hidden", error);
        assertNotNull(hidden);
        // Needed because the method is private.
        hidden.setAccessible(true);
        assertEquals("base", Reflect.invoke(hidden, new Derived(null), error));
        assertNull(error[0]);

        // a throwing constructor leaves its cause wrapped, as ToolRegistry expects of a declining tool
        Object made = Reflect.newInstance(Reflect.findConstructor(Derived.class, error, String.class), error, "no");
        assertNull(made);
        assertInstanceOf(InvocationTargetException.class, error[0]);
        assertEquals("no", ((InvocationTargetException) error[0]).getTargetException().getMessage());

        assertNull(Reflect.findClass("no.such.Type", error));
        assertInstanceOf(ClassNotFoundException.class, error[0]);
        // A null error array is accepted, and an empty name finds nothing.
        assertNull(Reflect.findMethod(Derived.class, "", null));
    }
}
