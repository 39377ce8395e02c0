/*
 * Checked exception raised when a terminal packet fails its checksum or structure checks.
 */
package unnamed;

@SuppressWarnings("serial")
public class PacketException extends Exception {

	public PacketException(String message, Throwable cause) {
		super(message, cause);
	}

	public PacketException(String message) {
		super(message);
	}
}
