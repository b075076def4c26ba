/*
 * Groups a popup's content view with its animator, window and anchor; only view is final, while
 * animator, popup and anchor start null and can be reassigned.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.PopupWindow;

/** A popup's view, its running animator, its window (if any) and the view it is anchored to. */
public final class PopupHolder {
    public final PopupContentView view;
    public ViewPropertyAnimator animator;
    public PopupWindow popup;
    public View anchor;

    public PopupHolder(PopupContentView view) {
        this.view = view;
    }
}
