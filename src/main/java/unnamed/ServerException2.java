/*
 * Carries the HTTP status and a short message, with the response body used as the exception
 * message.
 */
package unnamed;

@SuppressWarnings("serial")
public class ServerException2 extends Exception {
	public int errorCode = 0;
	public String errorMessage;

	public ServerException2(final int errorCode, final String errorMessage, final String responseBody) {
		super(responseBody);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
