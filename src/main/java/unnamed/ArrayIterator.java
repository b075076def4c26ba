/*
 * Iterates an ItemsContainer by index. Each element is returned as one of three forms chosen by
 * kind: an ItemView wrapping the container and index (kind 0), the entry in items (kind 1), or the
 * entry in values (any other kind). Every next call checks for concurrent modification, bounds the
 * cursor by the container's size, records lastReturned and then calls advance.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator extends BaseIterator implements Iterator {
    public final int kind;

    public ArrayIterator(ItemsContainer source, int kind) {
        super(0);
        this.kind = kind;
        // The container's modCount is captured so that later structural changes are detected, and
        // lastReturned stays -1 until the first next call.
        this.source = source;
        this.lastReturned = -1;
        this.expectedModCount = source.modCount;
        advance();
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                checkForComodification();
                int i = this.cursor;
                ItemsContainer itemsContainer = (ItemsContainer) this.source;
                // Once the cursor reaches size, next throws NoSuchElementException instead of
                // reading slots past the live elements.
                if (i >= itemsContainer.size) {
                    throw new NoSuchElementException();
                }
                // The cursor moves before advance runs. For example, a cursor of 2 returns element
                // 2 and leaves the cursor at 3.
                this.cursor = i + 1;
                this.lastReturned = i;
                ItemView itemView = new ItemView(itemsContainer, i);
                advance();
                return itemView;
            case 1:
                checkForComodification();
                int i2 = this.cursor;
                ItemsContainer itemsContainer2 = (ItemsContainer) this.source;
                if (i2 >= itemsContainer2.size) {
                    throw new NoSuchElementException();
                }
                this.cursor = i2 + 1;
                this.lastReturned = i2;
                Object obj = itemsContainer2.items[i2];
                advance();
                return obj;
            default:
                checkForComodification();
                int i3 = this.cursor;
                ItemsContainer itemsContainer3 = (ItemsContainer) this.source;
                if (i3 >= itemsContainer3.size) {
                    throw new NoSuchElementException();
                }
                this.cursor = i3 + 1;
                this.lastReturned = i3;
                Object obj2 = itemsContainer3.values[this.lastReturned];
                advance();
                return obj2;
        }
    }
}
