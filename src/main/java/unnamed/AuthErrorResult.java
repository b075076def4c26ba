/*
 * Pairs a biometric error code with its message, the value BiometricController.sendError posts.
 */
package unnamed;

public final class AuthErrorResult {
    public final int code;
    public final CharSequence message;

    public AuthErrorResult(int code, CharSequence message) {
        this.code = code;
        this.message = message;
    }
}
