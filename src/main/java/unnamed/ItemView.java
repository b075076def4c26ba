/*
 * Pairs a container with an index; it holds no copy of the slot's contents.
 */
package unnamed;

/** One slot of a container, by index. */
public final class ItemView {
    public final ItemsContainer container;
    public final int index;

    public ItemView(ItemsContainer container, int index) {
        this.container = container;
        this.index = index;
    }
}
