/*
 * Trust strategy used by XmlHttpClient.get without a key store; returning false leaves every chain
 * to the default trust managers.
 */
package unnamed;

import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

class GetTrustStrategy implements TrustStrategy {
   final XmlHttpClient client;

   GetTrustStrategy(XmlHttpClient client) {
      this.client = client;
   }

   public boolean isTrusted(X509Certificate[] x509CertificateArray, String s) {
      return false;
   }
}
