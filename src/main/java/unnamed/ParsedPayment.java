/*
 * The result of reading one payment message: the amount, the merchant as shown, merchantKey (the
 * same kind of key that CaptureSession.rules and CaptureStore.isDuplicate use), and the issuer.
 */
package unnamed;

public final class ParsedPayment {
    public final long amount;
    public final String merchant;
    public final String merchantKey;
    public final String issuer;

    public ParsedPayment(long amount, String merchant, String merchantKey, String issuer) {
        this.amount = amount;
        this.merchant = merchant;
        this.merchantKey = merchantKey;
        this.issuer = issuer;
    }
}
