/*
 * Composite key of a name list and two reference types, for use in hashed collections. equals
 * requires each field to be null in both keys or present in both, then compares types with
 * JdiUtil.isSameType and lists with List.equals. hashCode adds the three field hashes with
 * different weights, treating null as 0.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class TypeKey {
  private List<String> names;
  private ReferenceType firstType;
  private ReferenceType secondType;

  TypeKey(List<String> names, ReferenceType firstType, ReferenceType secondType) {
    this.names = names;
    this.firstType = firstType;
    this.secondType = secondType;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TypeKey)) return false;

    TypeKey other = (TypeKey) obj;
    // Null-ness is checked first so the later calls never pass a null from other.
    if (this.secondType == null != (other.secondType == null)) return false;
    if (this.firstType == null != (other.firstType == null)) return false;
    if (this.names == null != (other.names == null)) return false;

    if (this.secondType != null && !JdiUtil.isSameType(other.secondType, this.secondType))
      return false;
    if (this.firstType != null && !JdiUtil.isSameType(other.firstType, this.firstType))
      return false;
    if (this.names != null && !other.names.equals(this.names)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return (names == null ? 0 : names.hashCode())
      + (firstType == null ? 0 : firstType.hashCode() * 10031)
      + (secondType == null ? 0 : secondType.hashCode() * 7892);
  }
}
