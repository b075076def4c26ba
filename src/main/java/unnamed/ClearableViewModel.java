/*
 * When the ViewModel is cleared, its item list is emptied. A list of size zero or less only has
 * its size set to 0, while a non-empty list is passed to ClearHelper.
 */
package unnamed;

public class ClearableViewModel extends ViewModel {
    public static final ItemFactory FACTORY = new ItemFactory(1);
    public final ItemList items = new ItemList();

    @Override
    public final void onCleared() {
        ItemList items = this.items;
        int size = items.size;
        Object[] elements = items.elements;
        if (size <= 0) {
            for (int i = 0; i < size; i++) {
                elements[i] = null;
            }
            items.size = 0;
            return;
        }
        // getClass throws NullPointerException if the first slot is null, before ClearHelper is
        // called.
        elements[0].getClass();
        ClearHelper.handleRemaining(items);
    }
}
