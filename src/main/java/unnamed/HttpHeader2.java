/*
 * Immutable name and value pair that RestClient adds to an outgoing request as a header.
 */
package unnamed;

public class HttpHeader2 {
	final String name;
    final String value;
	public HttpHeader2(String name, String value) {
		this.name = name; this.value = value;
	}
}
