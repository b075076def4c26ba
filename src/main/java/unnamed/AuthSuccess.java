package unnamed;

/** A successful authentication. */
public final class AuthSuccess {
}
