/*
 * Lets configuration-change listeners be added to and removed from a source.
 */
package unnamed;

public interface ConfigChangeSource {

    void removeOnConfigurationChangedListener(ConfigurationListener listener);

    void addOnConfigurationChangedListener(ConfigurationListener listener);
}
