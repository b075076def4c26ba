/*
 * Wraps one PopupHolder so an animator callback can reach that popup's state.
 */
package unnamed;

public final class AnimatorHolder {
    public final PopupHolder holder;

    public AnimatorHolder(PopupHolder holder) {
        this.holder = holder;
    }
}
