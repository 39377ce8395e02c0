/*
 * Checked exception for failed HTTP calls. statusCode holds the server's code, or stays 0 when the
 * exception is built from a cause such as a timeout.
 */
package unnamed;

public class HttpException extends Exception {
	private int statusCode = 0;

	public HttpException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public HttpException(String s, Throwable e) {
		super(s, e);
	}

	public int getStatusCode() {
		return statusCode;
	}
}
