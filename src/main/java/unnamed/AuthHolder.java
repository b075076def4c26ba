package unnamed;

/** What a BiometricAuthCallback relays to. */
public interface AuthHolder {
}
