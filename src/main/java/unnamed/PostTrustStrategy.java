/*
 * Trust strategy used by XmlHttpClient.sendUnchecked without a key store; returning false leaves
 * every chain to the default trust managers.
 */
package unnamed;

import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

class PostTrustStrategy implements TrustStrategy {
   final XmlHttpClient client;

   PostTrustStrategy(XmlHttpClient client) {
      this.client = client;
   }

   public boolean isTrusted(X509Certificate[] certificates, String authType) {
      return false;
   }
}
