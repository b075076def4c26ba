/*
 * items and values share indexes; modCount feeds BaseIterator.checkForComodification.
 */
package unnamed;

/** Parallel item and value slots; an empty slot holds a null item. */
public class ItemsContainer {
    public int size;
    public Object[] items;
    public Object[] values;
    public int modCount;
}
