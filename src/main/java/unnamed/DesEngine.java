package unnamed;

/**
 * Stand-in for the DES block engine on which DesCipher (Crypto) encrypts the program's data.
 * <p>
 * This is NOT DES: it is a reversible transform of our own (eight Feistel rounds over the two
 * 32-bit halves of the block, with a plain multiply-and-rotate round function; no DES S-boxes,
 * permutation tables or round layout). Its round keys are the subkeys that the first commit's
 * DesKeySchedule makes of key1 and of key2. What the program encrypts itself (database
 * passwords built from the serial number, operators' passwords, settings' passwords, card codes)
 * round-trips; nothing encrypted with the original cipher can be read, and no string that the
 * code holds encrypted is decoded.
 */
final class DesEngine {
    private static final int ROUNDS = 8;

    private final DesKeySchedule schedule1 = new DesKeySchedule();

    private final DesKeySchedule schedule2 = new DesKeySchedule();

    private final int[] roundKeys = new int[ROUNDS];

    void reset() {
        java.util.Arrays.fill(this.roundKeys, 0);
    }

    void prepare() {
        reset();
    }

    void setKeys(byte[] key1, byte[] key2) {
        this.schedule1.setKey(key1);
        this.schedule2.setKey(key2);
        for (int i = 0; i < ROUNDS; i++) {
            byte[] k1 = this.schedule1.subkeys[2 * i];
            byte[] k2 = this.schedule2.subkeys[2 * i + 1];
            int key = 0;
            for (int j = 0; j < 6; j++)
                key = Integer.rotateLeft(key, 8) ^ (k1[j] & 0xFF) ^ ((k2[j] & 0xFF) << 16);
            this.roundKeys[i] = key;
        }
    }

    void encryptBlock(byte[] block, byte[] out) throws CryptoException {
        int left = readInt(block, 0);
        int right = readInt(block, 4);
        for (int i = 0; i < ROUNDS; i++) {
            int next = left ^ round(right, this.roundKeys[i]);
            left = right;
            right = next;
        }
        writeInt(block, 0, left);
        writeInt(block, 4, right);
    }

    void decryptBlock(byte[] block, byte[] out) throws CryptoException {
        int left = readInt(block, 0);
        int right = readInt(block, 4);
        for (int i = ROUNDS - 1; i >= 0; i--) {
            int previous = right ^ round(left, this.roundKeys[i]);
            right = left;
            left = previous;
        }
        writeInt(block, 0, left);
        writeInt(block, 4, right);
    }

    private static int round(int half, int key) {
        int x = (half ^ key) * 0x9E3779B1;
        return Integer.rotateLeft(x, 11) + (x >>> 17) + key;
    }

    private static int readInt(byte[] block, int offset) {
        return ((block[offset] & 0xFF) << 24) | ((block[offset + 1] & 0xFF) << 16)
                | ((block[offset + 2] & 0xFF) << 8) | (block[offset + 3] & 0xFF);
    }

    private static void writeInt(byte[] block, int offset, int value) {
        for (int i = 0; i < 4; i++)
            block[offset + i] = (byte) (value >>> (24 - 8 * i));
    }
}
