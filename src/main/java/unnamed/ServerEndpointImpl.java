/*
 * Holds a host and port fixed at construction; no method changes them afterwards.
 */
package unnamed;

class ServerEndpointImpl implements ServerEndpoint {

	private String host;
	private int port;

	public ServerEndpointImpl(String host, int port) {
		super();
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
