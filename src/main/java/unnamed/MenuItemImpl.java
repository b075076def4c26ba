/*
 * Ties a menu item to the PopupController that refreshes its popup.
 */
package unnamed;

public final class MenuItemImpl {
    public final PopupController controller;

    public MenuItemImpl(PopupController controller) {
        this.controller = controller;
    }
}
