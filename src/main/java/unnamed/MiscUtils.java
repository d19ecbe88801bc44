/*
 * Static one-line wrappers around JDK calls, plus a few helpers for keyboard modifiers, reflection
 * access and object monitors.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

public class MiscUtils {
	public static String className(Class<?> clazz) {
		return clazz.getName();
	}

	/**
	 * Exact comparison: NaN never equals itself, while 0.0 and -0.0 compare equal; floatsEqual
	 * behaves the same way.
	 */
	public static boolean doublesEqual(double value1, double value2) {
		return value1 == value2;
	}

	public static Font deriveFontStyle(Font font, int newStyle) {
		return font.deriveFont(newStyle);
	}

	/**
	 * Throws EOFException if the stream ends before howLong bytes have been skipped.
	 */
	public static void skipBytes(InputStream inputStream, int howLong) throws IOException {
		inputStream.skipNBytes(howLong);
	}

	public static boolean floatsEqual(float value1, float value2) {
		return value1 == value2;
	}

	public static KeyStroke keyStrokeFor(int keyCode) {
		return keyStrokeWithModifiers(keyCode, 0);
	}

	/**
	 * Adds SwingHelper.platformFlags to the given modifiers before building the key stroke;
	 * keyStrokeFor passes no extra modifiers.
	 */
	public static KeyStroke keyStrokeWithModifiers(int keyCode, int modifiers) {
		return KeyStroke.getKeyStroke(keyCode, SwingHelper.platformFlags | modifiers);
	}

	/**
	 * Maps the toolkit's old-style menu shortcut mask to its extended DOWN counterpart; any mask
	 * other than shift, meta or alt maps to CTRL_DOWN_MASK.
	 */
	public static int getMenuShortcutModifier() {
		switch (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) {
			case java.awt.event.InputEvent.SHIFT_MASK:
				return java.awt.event.InputEvent.SHIFT_DOWN_MASK;

			case java.awt.event.InputEvent.META_MASK:
				return java.awt.event.InputEvent.META_DOWN_MASK;

			case java.awt.event.InputEvent.ALT_MASK:
				return java.awt.event.InputEvent.ALT_DOWN_MASK;

			default:
				return java.awt.event.InputEvent.CTRL_DOWN_MASK;
		}
	}

	public static boolean isAccessible(AccessibleObject accessibleObject) {
		return accessibleObject.isAccessible();
	}

	public static boolean isApplet(Component c) {
		return (c instanceof Applet);
	}

	public static String methodName(Method method) {
		return method.getName();
	}

	/**
	 * Accepts both old-style and extended bits but returns only extended ones; for example,
	 * SHIFT_MASK | CTRL_DOWN_MASK yields SHIFT_DOWN_MASK | CTRL_DOWN_MASK. All other bits are
	 * dropped.
	 */
	public static int normalizeModifiers(int modifiers) {
		int masks = 0;

		if ((modifiers & java.awt.event.InputEvent.SHIFT_MASK) != 0 || (modifiers
															  & java.awt.event.InputEvent.SHIFT_DOWN_MASK) != 0) {
			masks |= java.awt.event.InputEvent.SHIFT_DOWN_MASK;
		}

		if ((modifiers & java.awt.event.InputEvent.CTRL_MASK) != 0 || (modifiers
															  & java.awt.event.InputEvent.CTRL_DOWN_MASK) != 0) {
			masks |= java.awt.event.InputEvent.CTRL_DOWN_MASK;
		}

		if ((modifiers & java.awt.event.InputEvent.ALT_MASK) != 0 || (modifiers
															  & java.awt.event.InputEvent.ALT_DOWN_MASK) != 0) {
			masks |= java.awt.event.InputEvent.ALT_DOWN_MASK;
		}

		if ((modifiers & java.awt.event.InputEvent.META_MASK) != 0 || (modifiers
															  & java.awt.event.InputEvent.META_DOWN_MASK) != 0) {
			masks |= java.awt.event.InputEvent.META_DOWN_MASK;
		}

		return masks;
	}

	/**
	 * Like waitFor, this needs the caller to hold obj's monitor, or Object throws
	 * IllegalMonitorStateException.
	 */
	public static void notifyAllWaiters(Object obj) {
		obj.notifyAll();
	}

	public static String classNameOf(Object object) {
		return object.getClass().getName();
	}

	public static void requestGarbageCollection() {
		System.gc();
	}

	/**
	 * Compares references, not contents.
	 */
	public static boolean stringsIdentical(String str1, String str2) {
		return str1 == str2;
	}

	/**
	 * Returns true when the object is already accessible or setAccessible succeeds; any exception,
	 * such as a module access refusal, yields false.
	 */
	public static boolean trySetAccessible(AccessibleObject accessibleObject) {
		if (isAccessible(accessibleObject)) {
			return true;
		}

		try {
			accessibleObject.setAccessible(true);
			return true;
		} catch (Exception ignore) {
		}

		return false;
	}

	public static void setFileModified(File file, long lastModified) {
		file.setLastModified(lastModified);
	}

	public static void exitWith(int exitCode) {
		System.exit(exitCode);
	}

	/**
	 * A non-positive timeout returns at once, since Object.wait(0) would wait until notified and a
	 * negative value would throw.
	 */
	public static void waitFor(Object obj, long timeout) throws InterruptedException {
		if (timeout <= 0) return;
		obj.wait(timeout);
	}

	/**
	 * Called only for its side effect: toPath throws InvalidPathException when the file's path
	 * cannot be converted.
	 */
	public static void validatePath(File file) {
		file.toPath();
	}

	public static int indexOfElement(List<?> list, Object value) {
		return list.indexOf(value);
	}

	public static boolean mapContainsKey(Map<?,?> map, Object key) {
		return map.containsKey(key);
	}
}
