/*
 * Holds, per instance, a map from String keys to ReferenceType and a set of loaded names. The
 * static getters return these live collections, so callers such as LoadedClassTracker change the
 * cache directly.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TypeCache {
  private Map<String, ReferenceType> typeMap = new HashMap<String, ReferenceType>();
  private Set<String> loadedNames = new HashSet<String>();

  static Map getTypeMap(TypeCache cache) {
    return cache.typeMap;
  }

  static Set getLoadedNames(TypeCache cache) {
    return cache.loadedNames;
  }

}
