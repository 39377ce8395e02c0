package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Wrapper opakowujący delegata {@link X509TrustManager} — zapamiętuje łańcuch
 * certyfikatów przekazany do {@link #checkServerTrusted}, żeby móc zwrócić go
 * przez {@link #getAcceptedIssuers()}.
 */

class ChainRecordingTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;
    X509Certificate[] lastChain;

    ChainRecordingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return lastChain;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Nie używane
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        lastChain = chain;
        delegate.checkServerTrusted(chain, authType);
    }
}
