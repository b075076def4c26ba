/*
 * An empty type built from an int kind.
 */
package unnamed;

public final class ItemFactory {
    public ItemFactory(int kind) {
    }
}
