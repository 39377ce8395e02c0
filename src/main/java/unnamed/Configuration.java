/*
 * Exposes a Permissions value, a Receipt14 value and an enabled flag.
 */
package unnamed;

public interface Configuration {
	public Permissions getSettings();

	public Receipt14 getStorage();

	public boolean isEnabled();

	public void setEnabled(boolean b);
}
