/*
 * A FrameLayout that holds a popup's content; finish detaches every child view, leaving an empty
 * layout.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** The content of a popup. */
public class PopupContentView extends FrameLayout {
    public PopupContentView(Context context) {
        super(context);
    }

    /** Removes the content once the popup is gone. */
    public void finish() {
        removeAllViews();
    }
}
