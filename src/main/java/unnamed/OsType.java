/*
 * Names three operating systems, with one constant for any other.
 */
package unnamed;

public enum OsType {
	WIN, MAC, LINUX, NOT_WIN_MAC_OR_LINUX
}
