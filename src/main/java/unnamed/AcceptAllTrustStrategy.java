/*
 * Trust strategy that keeps a client reference and reports no chain as trusted, which leaves
 * verification to the default trust manager.
 */
package unnamed;

import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

class AcceptAllTrustStrategy implements TrustStrategy {
	
	final LoyaltyHttpClient client;

	AcceptAllTrustStrategy(LoyaltyHttpClient client) {
		this.client = client;
	}

	public boolean isTrusted(X509Certificate[] chain, String authType) {
		return false;
	}
}
