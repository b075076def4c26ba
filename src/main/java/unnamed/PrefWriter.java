/*
 * Collects an edit's values in insertion order; writing a key again replaces its value but keeps
 * its first position.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The values of one preferences edit, by key name. */
public final class PrefWriter {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public void write(PrefKey key, boolean value) {
        values.put(key.name, value);
    }
}
