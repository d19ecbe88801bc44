/*
 * A class with no fields or methods, serving only as a type.
 */
package solsavo.viewer.presentation;

class EmptyMarker {
}
