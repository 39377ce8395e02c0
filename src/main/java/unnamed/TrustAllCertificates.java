package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// X509 trust manager that accepts all certificates without validation.
class TrustAllCertificates implements X509TrustManager {

	// Back-reference to the HTTP client instance that owns this trust manager.
	final CashdroHttpClient client;

	TrustAllCertificates(CashdroHttpClient client) {
		this.client = client;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// No accepted issuers are reported.
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) {
		// Skip client certificate validation because all certificates are trusted.
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) {
		// Skip server certificate validation because all certificates are trusted.
	}
}
