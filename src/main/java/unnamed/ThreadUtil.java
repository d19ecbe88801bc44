/*
 * Offers a sleep that swallows interruption, and a call on a thread to a method looked up by
 * reflection when the class loads.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Класс-помощник для работы с потоками
 */
public final class ThreadUtil {

    private static Method threadMethod;

    private ThreadUtil() {
        // Утилитный класс
    }

    public static void sleep(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ex) {

        }
    }

    public static void invokeThreadMethod(Thread thread) {
        // Does nothing when the static lookup left threadMethod null.
        if (threadMethod == null) {
            return;
        }
        Reflect.invoke(threadMethod, thread, null);
    }

    static {

        String methodName;
        methodName = decode(68, toXorChars(""));

        threadMethod = Reflect.findMethod(Thread.class, methodName, null);

    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 71);
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            // XORs each character with the key combined with a value picked by the index modulo 7,
            // then interns the result.
            chars[k] = (char) (chars[k] ^ (key ^ (((k % 7) == 0) ? 103 : ((k % 7) == 1) ? 12 : ((k % 7) == 2) ? 126 : ((k % 7) == 3) ? 54 : ((k % 7) == 4) ? 56 : ((k % 7) == 5) ? 105 : 71)));
        }
        return new String(chars).intern();
    }

}
