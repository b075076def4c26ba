/*
 * Animator callbacks for showing or hiding a popup view, with the behaviour chosen by kind. Kinds
 * 0 and 1 make the view visible at start and restore alpha 1 at end. Any other kind hides the view
 * at end, dismisses its PopupWindow or else asks the parent for insets, finishes the view and
 * requests insets on the anchor. Every kind detaches itself from the holder's animator and clears
 * that animator at end.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class VisibilityAnimatorListener extends CaptureHooks {
    public final int kind;
    /**
     * This is an AnimatorHolder for kind 0 and a PopupHolder for kind 1. For any other kind it is
     * a PatternHolder whose holder is a PopupHolder. A mismatched kind throws ClassCastException.
     */
    public final Object target;

    public VisibilityAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PopupHolder popupHolder = ((AnimatorHolder) obj).holder;
                popupHolder.view.setAlpha(1.0f);
                // The listener is detached and the field nulled, so the holder no longer
                // references the finished animator.
                popupHolder.animator.setListener(null);
                popupHolder.animator = null;
                return;
            case 1:
                PopupHolder popupHolder2 = (PopupHolder) obj;
                popupHolder2.view.setAlpha(1.0f);
                popupHolder2.animator.setListener(null);
                popupHolder2.animator = null;
                return;
            default:
                PopupHolder popupHolder3 = (PopupHolder) ((PatternHolder) obj).holder;
                popupHolder3.view.setVisibility(View.GONE);
                PopupWindow popupWindow = popupHolder3.popup;
                // Without a PopupWindow, the view's parent, if it is a View, is asked to reapply
                // insets after the view is gone.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else if (popupHolder3.view.getParent() instanceof View) {
                    ((View) popupHolder3.view.getParent()).requestApplyInsets();
                }
                popupHolder3.view.finish();
                popupHolder3.animator.setListener(null);
                popupHolder3.animator = null;
                popupHolder3.anchor.requestApplyInsets();
                return;
        }
    }

    @Override
    public void onAnimationStart() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Kind 0 does not touch insets, while kind 1 also asks the parent
            // to reapply them.
            case 0:
                ((AnimatorHolder) obj).holder.view.setVisibility(View.VISIBLE);
                return;
            case 1:
                PopupHolder popupHolder = (PopupHolder) obj;
                popupHolder.view.setVisibility(View.VISIBLE);
                if (popupHolder.view.getParent() instanceof View) {
                    ((View) popupHolder.view.getParent()).requestApplyInsets();
                    return;
                }
                return;
            default:
                // Other kinds do nothing at start.
                return;
        }
    }
}
