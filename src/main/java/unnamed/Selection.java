/*
 * Subclasses write their selection state into the Bundle given to saveToBundle.
 */
package unnamed;

import android.os.Bundle;

public abstract class Selection {
    public abstract void saveToBundle(Bundle outState);
}
