/*
 * A package-private class without members; only its implicit default constructor exists.
 */
package unnamed;

class AccessTag {
}
