/*
 * Wraps one item object in a final reference.
 */
package unnamed;

public final class ItemRef {
    public final Object item;

    public ItemRef(Object item) {
        this.item = item;
    }
}
