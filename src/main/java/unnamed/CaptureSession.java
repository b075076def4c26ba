/*
 * Carries one immutable snapshot of the app's categories, merchant rules, confirmation settings,
 * monthly figures and notification preferences, built once and read by the listener service while
 * it handles a capture.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** The app's synced snapshot, as the listener service reads it for one capture. */
public final class CaptureSession {
    public final List<Category> categories;
    /** Merchant key → (category id, hits). */
    public final Map<String, CategoryEntry> rules;
    public final boolean autoConfirm;
    public final int autoThreshold;
    /** True asks at each payment; false collects into the inbox summary. */
    public final boolean quiet;
    /**
     * monthlyGoal and monthlySpentBase come from the budget and monthSpent arguments, both kept as
     * longs.
     */
    public final long monthlyGoal;
    public final long monthlySpentBase;
    public final String monthKey;
    public final int pendingCount;
    public final NotifyPrefs prefs;

    public CaptureSession(List<Category> categories, Map<String, CategoryEntry> rules, boolean autoConfirm,
            int autoThreshold, boolean askEachPayment, long budget, long monthSpent, String monthKey,
            int pendingCount, NotifyPrefs notify) {
        this.categories = categories;
        this.rules = rules;
        this.autoConfirm = autoConfirm;
        this.autoThreshold = autoThreshold;
        // The constructor's askEachPayment argument lands in quiet, so whatever the caller passes
        // there is what quiet reports.
        this.quiet = askEachPayment;
        this.monthlyGoal = budget;
        this.monthlySpentBase = monthSpent;
        this.monthKey = monthKey;
        this.pendingCount = pendingCount;
        this.prefs = notify;
    }
}
