/*
 * A checked exception whose message always starts with the "[HTTPDownloadFile] " prefix, followed
 * by the caller's text.
 */
package unnamed;

public class HttpDownloadException extends Exception {

		public HttpDownloadException(String message) {
			super("[HTTPDownloadFile] "+ message);
		}
		
		public HttpDownloadException(String message, Throwable reason) {
			super("[HTTPDownloadFile] "+message, reason);
		}
}
