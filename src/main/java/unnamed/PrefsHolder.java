/*
 * Wraps one SharedPreferences instance and hands it back unchanged.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsHolder {
    private final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPreferences prefs() {
        return prefs;
    }
}
