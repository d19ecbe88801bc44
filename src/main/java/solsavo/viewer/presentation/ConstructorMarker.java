/*
 * An empty class with no members, usable as a distinct type.
 */
package solsavo.viewer.presentation;

class ConstructorMarker {
}
