/*
 * Hostname check for HTTPS connections that defers to the platform's default verifier. A host
 * passes only when that default verifier exists and accepts it.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnames implements HostnameVerifier{
    
    final PaylandClient owner;
    private final HostnameVerifier platformVerifier;

    AcceptAllHostnames(PaylandClient owner) {
        this.owner = owner;
        // The default verifier is read once here, so a later change to the platform default does
        // not affect this instance.
        this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }
    
    @Override
    public boolean verify(String string, SSLSession ssls) {
        return platformVerifier != null && platformVerifier.verify(string, ssls);
    }
    
}
