/*
 * Parses a REST response body into JSON and keeps its HTTP status beside it.
 */
package unnamed;

public class ApiResponse {

	public final JsonObject json;
	public final int statusCode;

	public ApiResponse(RestResponse httpResponse) {
		json = new JsonObject(httpResponse.body);
		statusCode = httpResponse.statusCode;
	}

}
