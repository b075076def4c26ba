/*
 * A menu host type with no members.
 */
package unnamed;

public final class MenuHost {
}
