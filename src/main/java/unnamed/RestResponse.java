/*
 * Result of a RestClient call, holding the HTTP status code and the body text, tied to the client
 * that produced it.
 */
package unnamed;

public class RestResponse {
	public final String body;
	public final int statusCode;
    final RestClient client;
    RestResponse(RestClient client, int statusCode, String body) {
        this.client = client;
        this.statusCode = statusCode;
        this.body = body;
    }
}
