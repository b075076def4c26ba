/*
 * Base for models; subclasses override onCleared to release what they hold.
 */
package unnamed;

public abstract class ViewModel {
    /** Called when the model is no longer used. */
    protected void onCleared() {
    }
}
