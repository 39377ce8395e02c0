/*
 * Hostname verifier that hands every HTTPS hostname check to HttpsURLConnection's default
 * verifier, looked up afresh on each call, so it accepts exactly what that default accepts.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier2 implements HostnameVerifier {

        final RestClient client;
        AcceptAllHostnameVerifier2(RestClient client) {
            this.client = client;
        }
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}	
	}
