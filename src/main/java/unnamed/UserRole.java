/*
 * Three roles a user can have: plain user, administrator, system.
 */
package unnamed;

public enum UserRole {
   USER, ADMIN, SYSTEM
}
