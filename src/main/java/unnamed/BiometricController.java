/*
 * Keeps a prompt's flags and the LiveData its screen observes; the error holder is created on
 * first use, and resetting touches only holders that already exist.
 */
package unnamed;

/** The state of one biometric prompt, as LiveData for its screen. */
public class BiometricController {
    public boolean active;
    public boolean dismissed;
    public MutableLiveData failureLiveData;
    public MutableLiveData successLiveData;
    public MutableLiveData errorLiveData;

    @SuppressWarnings("unchecked")
    public void sendError(AuthErrorResult error) {
        if (errorLiveData == null) errorLiveData = new MutableLiveData();
        postState(errorLiveData, error);
    }

    /** Drops the earlier failure and error states. */
    public void resetState() {
        // The success holder is left as it is, and holders never created stay null rather than
        // being made just to hold null.
        if (failureLiveData != null) postState(failureLiveData, null);
        if (errorLiveData != null) postState(errorLiveData, null);
    }

    @SuppressWarnings("unchecked")
    public static void postState(MutableLiveData liveData, Object value) {
        liveData.setValue(value);
    }
}
