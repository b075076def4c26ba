/*
 * Starts with 16 slots; ClearHelper.handleRemaining empties it.
 */
package unnamed;

/** A list's slots and how many of them are used. */
public final class ItemList {
    public int size;
    public Object[] elements = new Object[16];
}
