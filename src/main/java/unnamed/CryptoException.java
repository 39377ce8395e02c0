/*
 * Checked exception for the package's cipher and encrypted-file failures, carrying a message and
 * an optional cause; its constructors are package-private, so only this package creates it.
 */
package unnamed;

public final class CryptoException
        extends CodecException {
    CryptoException(String title) {
        super(title);
    }

    CryptoException(String title, Throwable cause) {
        super(title, cause);
    }
}
