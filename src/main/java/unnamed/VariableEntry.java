/*
 * Describes a variable by name, JDI type, owner kind and enabled flag. Equality and hashing use
 * the owner, the name and the type signature, which is computed once in the constructor.
 */
package unnamed;

import com.sun.jdi.Type;

public class VariableEntry implements VariableInfo {
	private String name;
	private Type type;
	private AccessKind owner;
	private String signature;
	private boolean enabled;

	public VariableEntry(String name, Type type, AccessKind owner, boolean enabled) {
		this.name = name;
		this.type = type;
		this.signature = JdiUtil.signature(this.type);
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object other) {
		// The Type object itself is not compared: entries with the same owner, name and signature
		// are equal, and hashCode mixes exactly those three to stay consistent.
		if (!(other instanceof VariableEntry)) {
			return false;
		} else {
			VariableEntry info = (VariableEntry) other;
			if (this.owner != info.owner) {
				return false;
			} else {
				return this.name.equals(info.name) && this.signature.equals(info.signature);
			}
		}
	}

	public AccessKind getOwner() {
		return this.owner;
	}

	public Type getType() {
		return this.type;
	}

	@Override
	public int hashCode() {
		// The owner and name hashes are scaled by different multipliers before the signature hash
		// is added; int overflow simply wraps.
		return this.owner.hashCode() * 3437 + this.name.hashCode() * 91221 + this.signature.hashCode();
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
