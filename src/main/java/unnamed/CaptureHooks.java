/*
 * Serves as an animation listener that forwards each start and end to no-argument callbacks, and
 * as the static place that holds the queue-change hook.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds the hook that tells the app that the capture queue changed, and is the animation listener
 * base whose subclasses override the no-argument start and end callbacks.
 */
public class CaptureHooks extends AnimatorListenerAdapter {
    /** Set by MainActivity; the listener service and the action receiver invoke it. */
    public static volatile Function0<Unit> callback;

    /**
     * Forwarding lets subclasses ignore the Animator argument; the end callback below works the
     * same way.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        onAnimationStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }
}
