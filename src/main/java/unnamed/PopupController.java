/*
 * Holds a pending flag beside the abstract refresh that each menu supplies.
 */
package unnamed;

/** Refreshes a menu's popup; the menu that uses it implements refresh. */
public abstract class PopupController {
    public boolean pending;

    public abstract void refresh(boolean force);
}
