/*
 * Holds a method's declaring type, name and description as an unchangeable value whose equality
 * and hash both use all three, so matching triples act as the same key in hash maps and sets.
 */
package unnamed;

import java.util.Objects;

/** A method named by its declaring type, its name and its description (name and parameter types). */
public class MethodData {
    private final String declaringType;
    private final String name;
    private final String description;

    public MethodData(String declaringType, String name, String description) {
        this.declaringType = declaringType;
        this.name = name;
        this.description = description;
    }

    public String getDeclaringType() {
        return declaringType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other types are unequal; a subclass instance can still be equal when
        // its three fields match.
        if (!(obj instanceof MethodData)) return false;
        MethodData other = (MethodData) obj;
        // Objects.equals lets any field be null, and two nulls count as a match.
        return Objects.equals(declaringType, other.declaringType) && Objects.equals(name, other.name)
            && Objects.equals(description, other.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(declaringType, name, description);
    }
}
