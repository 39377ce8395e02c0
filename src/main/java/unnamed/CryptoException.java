package unnamed;

public final class CryptoException
        extends Exception {
    CryptoException(String title) {
        super(title);
    }

    CryptoException(String title, Throwable cause) {
        super(title, cause);
    }
}
