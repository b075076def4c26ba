/*
 * Relays framework biometric prompt callbacks to a BiometricController reached through a weak
 * reference inside authHolder. An error is sent only while the controller is active and not
 * dismissed. A failure posts TRUE to a lazily created failure LiveData, and a success posts an
 * AuthSuccess to a lazily created success LiveData. Help messages are ignored. The error, failure
 * and success callbacks do nothing once the controller has been collected or is inactive.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import java.lang.ref.Reference;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final AuthHolder authHolder;

    public BiometricAuthCallback(AuthHolder authHolder) {
        this.authHolder = authHolder;
    }

    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The cast assumes authHolder is a ControllerRef. The referent may have been collected, so
        // get() is checked for null before it is used.
        Reference<BiometricController> weakReference = ((ControllerRef) this.authHolder).ref;
        if (weakReference.get() != null && !weakReference.get().dismissed && weakReference.get().active) {
            weakReference.get().sendError(new AuthErrorResult(errorCode, errString));
        }
    }

    public void onAuthenticationFailed() {
        Reference<BiometricController> weakReference = ((ControllerRef) this.authHolder).ref;
        if (weakReference.get() != null && weakReference.get().active) {
            BiometricController biometricController = weakReference.get();
            if (biometricController.failureLiveData == null) {
                biometricController.failureLiveData = new MutableLiveData();
            }
            BiometricController.postState(biometricController.failureLiveData, Boolean.TRUE);
        }
    }

    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        int i;
        BiometricPrompt.CryptoObject cryptoObject;
        AuthSuccess authSuccess;
        // On API 30+ a CryptoObject carrying no cipher, Mac or signature is passed to
        // Api30Compat.markCryptoUsed.
        if (authenticationResult != null && (cryptoObject = authenticationResult.getCryptoObject()) != null && CryptoObjects.getCipher(cryptoObject) == null && CryptoObjects.getMac(cryptoObject) == null && CryptoObjects.getSignature(cryptoObject) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Compat.markCryptoUsed(cryptoObject);
        }
        // The authentication type is read from the result on API 30 and above, or set to -1 when
        // the result is null. Below API 30 it is the biometric constant. It is then forced to -1
        // on API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (authenticationResult != null) {
                i = Api30Compat.getAuthenticationType(authenticationResult);
            } else {
                i = -1;
            }
        } else {
            i = BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            i = -1;
        }
        AuthSuccess authSuccess2 = new AuthSuccess();
        Reference<BiometricController> weakReference = ((ControllerRef) this.authHolder).ref;
        if (weakReference.get() != null && weakReference.get().active) {
            // A type of -1 resets the controller state and posts a fresh AuthSuccess instead of
            // the one built above.
            if (i != -1) {
                authSuccess = authSuccess2;
            } else {
                weakReference.get().resetState();
                authSuccess = new AuthSuccess();
            }
            BiometricController biometricController = weakReference.get();
            if (biometricController.successLiveData == null) {
                biometricController.successLiveData = new MutableLiveData();
            }
            BiometricController.postState(biometricController.successLiveData, authSuccess);
        }
    }
}
