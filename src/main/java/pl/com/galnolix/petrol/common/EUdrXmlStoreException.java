package pl.com.galnolix.petrol.common;

/**
 * Error of a UDR XML store: reading, writing or exporting its file failed.
 */
public class EUdrXmlStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public EUdrXmlStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
