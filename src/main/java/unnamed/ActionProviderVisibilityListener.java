/*
 * Forwards action-provider visibility changes to the popup controller of the linked menu item,
 * which is marked pending and refreshed.
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    public ItemRef itemRef;
    public final ActionProvider provider;

    public ActionProviderVisibilityListener(MenuHost menuHost, ActionProvider actionProvider) {
        this.provider = actionProvider;
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        ItemRef itemRef = this.itemRef;
        // Until itemRef is set, visibility changes are ignored.
        if (itemRef != null) {
            PopupController popupController = ((MenuItemImpl) itemRef.item).controller;
            popupController.pending = true;
            popupController.refresh(true);
        }
    }
}
