/*
 * Keeps a cursor over an ItemsContainer's slots together with the modification count it expects,
 * so subclasses can step through the slots, skip empty ones and detect outside changes.
 */
package unnamed;

import java.util.ConcurrentModificationException;

/** Cursor state over an ItemsContainer's slots; empty (null) item slots are skipped. */
public class BaseIterator {
    public Object source;
    public int cursor;
    public int lastReturned;
    public int expectedModCount;

    public BaseIterator() {
    }

    public BaseIterator(int cursor) {
        this.cursor = cursor;
    }

    /**
     * Only cursor and size are compared here, so advance must run first; otherwise a cursor
     * resting on an empty slot still reports an element.
     */
    public boolean hasNext() {
        return source != null && cursor < ((ItemsContainer) source).size;
    }

    /** Moves the cursor past empty item slots below the size. */
    public void advance() {
        ItemsContainer container = (ItemsContainer) source;
        while (cursor < container.size && container.items[cursor] == null) cursor++;
    }

    public void checkForComodification() {
        if (((ItemsContainer) source).modCount != expectedModCount) throw new ConcurrentModificationException();
    }
}
