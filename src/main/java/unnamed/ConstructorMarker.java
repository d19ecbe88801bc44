/*
 * Empty marker type; NamedFileLocator takes it to reach its private constructor.
 */
package unnamed;

class ConstructorMarker {
}
