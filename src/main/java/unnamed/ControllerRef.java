/*
 * Lets a relayed callback reach a BiometricController without keeping it alive; ref.get() returns
 * null once the controller has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

/** Holds a BiometricController weakly. */
public final class ControllerRef implements AuthHolder {
    public final WeakReference<BiometricController> ref;

    public ControllerRef(BiometricController controller) {
        this.ref = new WeakReference<>(controller);
    }
}
