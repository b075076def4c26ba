/*
 * A final BaseIterator subclass that declares no members of its own.
 */
package unnamed;

public final class EmptyIterator extends BaseIterator {
}
