/*
 * Holds the long text that NotifyCompatBuilder.build turns into a platform BigTextStyle.
 */
package unnamed;

/** The expanded text of a notification. */
public final class BigTextStyleCompat {
    public CharSequence bigText;

    public BigTextStyleCompat(int flags) {
    }
}
