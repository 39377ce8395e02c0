/*
 * Checked failure of configuration reads and writes, optionally wrapping a cause.
 */
package unnamed;

public class ConfigException2 extends Exception {
	public ConfigException2(String message, Throwable ex) {
		super(message, ex);
	}

	public ConfigException2(String message) {
		super(message);
	}
}
