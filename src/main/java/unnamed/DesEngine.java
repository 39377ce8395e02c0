package unnamed;

/**
 * Blokowy szyfr DES, na którym DesCipher (Crypto) szyfruje dane programu.
 * <p>
 * Not provided: this cipher guards the program's own secrets (passwords, serialization data),
 * so no working engine is written here. Keys are accepted; every block operation throws
 * CryptoException, which Crypto's callers already handle as data that cannot be read.
 */
final class DesEngine {

    void reset() {
    }

    void prepare() {
    }

    void setKeys(byte[] key1, byte[] key2) {
    }

    void encryptBlock(byte[] block, byte[] out) throws CryptoException {
        throw new CryptoException("Szyfr DES nie jest dostępny");
    }

    void decryptBlock(byte[] block, byte[] out) throws CryptoException {
        throw new CryptoException("Szyfr DES nie jest dostępny");
    }
}
