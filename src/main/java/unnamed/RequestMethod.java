/*
 * Methods with a body that executeRequest can send, mapped to HttpPost and HttpPatch.
 */
package unnamed;

public enum RequestMethod {
	POST, PATCH
}
