/*
 * Immutable notification switches and quiet-hour bounds; the no-argument form turns every switch
 * on and sets both bounds to -1.
 */
package unnamed;

/** Which capture notifications are shown, and the quiet hours (-1: none). */
public final class NotifyPrefs {
    public final boolean forceNotify;
    public final boolean collectEnabled;
    public final boolean goalEnabled;
    public final int quietStart;
    public final int quietEnd;

    public NotifyPrefs() {
        this(true, true, true, -1, -1);
    }

    /**
     * Arguments map in order: autoRecorded to forceNotify, collected to collectEnabled, and
     * budgetLine to goalEnabled.
     */
    public NotifyPrefs(boolean autoRecorded, boolean collected, boolean budgetLine, int quietStart, int quietEnd) {
        this.forceNotify = autoRecorded;
        this.collectEnabled = collected;
        this.goalEnabled = budgetLine;
        this.quietStart = quietStart;
        this.quietEnd = quietEnd;
    }
}
