/*
 * Names one preference key; PrefWriter stores values under name.
 */
package unnamed;

public final class PrefKey {
    public final String name;

    public PrefKey(String name) {
        this.name = name;
    }
}
