/*
 * Forwards BiometricPrompt calls that the platform offers from API 30 on, so callers reach them
 * only after checking the running API level; each method passes its argument straight to the
 * platform object.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

/** Calls that exist from API 30. */
public final class Api30Compat {
    private Api30Compat() {
    }

    public static int getAuthenticationType(BiometricPrompt.AuthenticationResult result) {
        return result.getAuthenticationType();
    }

    /** Takes the identity credential that a CryptoObject without cipher, Mac or signature holds. */
    @SuppressWarnings("deprecation")
    public static Object markCryptoUsed(BiometricPrompt.CryptoObject crypto) {
        return crypto.getIdentityCredential();
    }
}
