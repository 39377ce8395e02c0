package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Hostname verifier that accepts all hostnames regardless of certificate
// contents.
class AcceptAllHostnames2 implements HostnameVerifier {

	// Back-reference to the HTTP client using this verifier.
	final CashdroHttpClient client;

	AcceptAllHostnames2(CashdroHttpClient client) {
		this.client = client;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Accept every hostname without performing validation.
		return true;
	}
}
