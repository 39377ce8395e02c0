/*
 * Accepts a response JSON object without reading any of its fields.
 */
package unnamed;

/// Empty response
public class EmptyResponse {

    public EmptyResponse(JsonObject em) {
    }
}
