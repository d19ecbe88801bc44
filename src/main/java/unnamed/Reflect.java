package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that never throw: each returns null on failure and, when {@code error}
 * is a non-null array, stores the cause in {@code error[0]} (and clears it on success).
 */
public final class Reflect {
	private Reflect() {
	}

	private static <T> T fail(Throwable[] error, Throwable cause) {
		if (error != null) {
			error[0] = cause;
		}
		return null;
	}

	private static <T> T done(Throwable[] error, T value) {
		if (error != null) {
			error[0] = null;
		}
		return value;
	}

	/** Loads a class by name through the system class loader. */
	public static Class<?> findClass(String name, Throwable[] error) {
		try {
			return done(error, Class.forName(name));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** Loads a class by name through the given class loader, without initialising it. */
	public static Class<?> loadClass(ClassLoader loader, String name, Throwable[] error) {
		try {
			return done(error, Class.forName(name, false, loader));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	public static Constructor<?> findConstructor(Class<?> cls, Throwable[] error, Class<?>... parameterTypes) {
		try {
			return done(error, cls.getConstructor(parameterTypes));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** Creates an instance; a throwing constructor leaves its InvocationTargetException in {@code error[0]}. */
	public static Object newInstance(Constructor<?> constructor, Throwable[] error, Object... args) {
		try {
			return done(error, constructor.newInstance(args));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	/** Finds a method of the class or of one of its superclasses, whatever its access. */
	public static Method findMethod(Class<?> cls, String name, Throwable[] error, Class<?>... parameterTypes) {
		Throwable cause = null;
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return done(error, c.getDeclaredMethod(name, parameterTypes));
			} catch (Throwable e) {
				if (cause == null) {
					cause = e;
				}
			}
		}
		return fail(error, cause);
	}

	/** Finds a field of the class or of one of its superclasses, whatever its access. */
	public static Field findField(Class<?> cls, String name, Throwable[] error) {
		Throwable cause = null;
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return done(error, c.getDeclaredField(name));
			} catch (Throwable e) {
				if (cause == null) {
					cause = e;
				}
			}
		}
		return fail(error, cause);
	}

	public static Object getFieldValue(Field field, Object target, Throwable[] error) {
		try {
			return done(error, field.get(target));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}

	public static Object invoke(Method method, Object target, Throwable[] error, Object... args) {
		try {
			return done(error, method.invoke(target, args));
		} catch (Throwable e) {
			return fail(error, e);
		}
	}
}
