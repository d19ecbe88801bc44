/*
 * An empty class with no members; SearchEntry's constructor takes one.
 */
package unnamed;

class EmptyMarker {
}
