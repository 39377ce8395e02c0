/*
 * Callback contract receiving plain-text messages, one method for information and one for errors.
 */
package pl.com.galnolix.pos72db;

public interface MessageListener {
	public void handleInfo(String text);
	public void handleError(String text);
}
