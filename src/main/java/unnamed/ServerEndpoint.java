/*
 * Read-only host and port of one server that the client can try.
 */
package unnamed;

public interface ServerEndpoint {
	String getHost();
	int getPort();
}
