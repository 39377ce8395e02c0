/*
 * Hostname verifier set on HTTPS connections that use the configured key store; it passes every
 * check to the JVM's default HttpsURLConnection verifier.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
   final XmlHttpClient client;

   AcceptAllHostnameVerifier(XmlHttpClient client) {
      this.client = client;
   }

   @Override
   public boolean verify(String s, SSLSession sslSession) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
   }
}
