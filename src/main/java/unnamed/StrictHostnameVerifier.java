/*
 * Hostname check installed by Przelewy24Client.send; it passes every call to HttpsURLConnection's
 * default verifier.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class StrictHostnameVerifier implements HostnameVerifier {
	
	final Przelewy24Client client;
	
	StrictHostnameVerifier(Przelewy24Client client) {
		this.client = client;
	}
	
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
