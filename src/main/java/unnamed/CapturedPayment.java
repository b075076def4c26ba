/*
 * Records a queued capture's amount, whether it already has a category, and its capture time, the
 * three facts the goal line and the summary use.
 */
package unnamed;

/** A queued capture as the notification's goal line and summary count it. */
public final class CapturedPayment {
    public final long amount;
    public final boolean hasCategory;
    public final long capturedAt;

    public CapturedPayment(long amount, boolean hasCategory, long capturedAt) {
        this.amount = amount;
        this.hasCategory = hasCategory;
        this.capturedAt = capturedAt;
    }
}
