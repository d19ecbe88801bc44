/*
 * Defers array creation to a context-filter task. When accepts runs, the session creates an array
 * from the stored array type, size, workbench name, generic parameters and location component. The
 * returned id then goes to the result handler through DebugSession.deliverResult, and true is
 * always returned.
 */
package unnamed;

import com.sun.jdi.ArrayType;

import java.awt.Component;

import solsavo.viewer.jgrdi.DebugContext;

class CreateArrayTask implements ContextFilter {
	/**
	 * Held as Object but cast to ArrayType in accepts, so any other value fails there with
	 * ClassCastException.
	 */
	final Object targetObject;
	final int arraySize;
	final String workbenchName;
	final String[] genericParams;
	final Component locationRef;
	final ResultHandler resultHandler;
	final DebugSession controller;

	private static final String description;
	static {
		description = decode(13, "")
				.intern();
	}

	CreateArrayTask(DebugSession controller, Object targetObject, int arraySize, String workbenchName,
			String[] genericParams, Component locationRef, ResultHandler resultHandler) {
		this.controller = controller;
		this.targetObject = targetObject;
		this.arraySize = arraySize;
		this.workbenchName = workbenchName;
		this.genericParams = genericParams;
		this.locationRef = locationRef;
		this.resultHandler = resultHandler;
	}

	@Override
	public boolean accepts(DebugContext context) {
		// The id is passed on exactly as returned, with no null check in this method.
		String id = this.controller.createArray((ArrayType) this.targetObject, this.arraySize, this.workbenchName,
				this.genericParams, this.locationRef);
		DebugSession.deliverResult(this.resultHandler, id);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * XORs every character with seed ^ key, the key cycling through seven values by index; a
	 * one-character input gets one extra XOR first, and the result is interned.
	 */
	private static String decode(int seed, String enc) {
		char[] array = enc.toCharArray();
		if (array.length == 1) {
			array[0] = (char) (array[0] ^ 118);
		}

		int i = 0;
		int length = array.length;
		int key;

		while (length > i) {
			char c = array[i];
			switch (i % 7) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 59;
				break;
			case 4:
				key = 124;
				break;
			case 5:
				key = 3;
				break;
			default:
				key = 118;
			}

			array[i] = (char) (c ^ (seed ^ key));
			i++;
		}

		return new String(array).intern();
	}
}
