/*
 * Checks client and server certificate chains by passing each call to the platform's default X.509
 * trust manager, which is found once at construction.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

class TrustAllCertificatesManager implements X509TrustManager {

    final PaylandClient client;
    private final X509TrustManager platformManager;

    TrustAllCertificatesManager(PaylandClient client) {
        this.client = client;
        this.platformManager = defaultTrustManager();
    }

    @SneakyThrows
    private static X509TrustManager defaultTrustManager() {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // Takes the first X509TrustManager the factory offers; if there is none, construction
        // fails with IllegalStateException.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }

    @Override
    @SneakyThrows
    public void checkClientTrusted(X509Certificate[] xc, String string) {
        platformManager.checkClientTrusted(xc, string);
    }

    @Override
    @SneakyThrows
    public void checkServerTrusted(X509Certificate[] xc, String string) {
        // A rejection surfaces as the platform's CertificateException, thrown undeclared through
        // @SneakyThrows.
        platformManager.checkServerTrusted(xc, string);
    }

}
