/*
 * HTTP verbs that Przelewy24Client.send passes by name to setRequestMethod.
 */
package unnamed;

enum HttpMethod4 {
	POST, 
	PUT, 
	GET;
}
