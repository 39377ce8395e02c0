/*
 * Holds an HTTP status in errorCode and a short description in errorMessage, with the response
 * body as the message.
 */
package unnamed;

public class ServiceException extends java.lang.Exception {

	public int errorCode = 0;
	public String errorMessage;

	public ServiceException(int statusCode, String errorMessage, String message) {

		super(message);
		this.errorCode = statusCode;
		this.errorMessage = errorMessage;

	}

}
