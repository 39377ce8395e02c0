/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package unnamed;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
