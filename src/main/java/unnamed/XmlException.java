/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package unnamed;

public class XmlException extends Exception {
	public XmlException(String message) {
		super(message);
	}
	
	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
