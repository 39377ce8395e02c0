/*
 * Expands an 8-byte key into sixteen 6-byte round subkeys. permutedChoice1 selects 56 key bits
 * into two 28-bit halves, C and D. Each round rotates both halves left by its keyShifts amount,
 * and permutedChoice2 picks 48 bits from them into that round's subkey. Bits are numbered from the
 * least significant bit of each byte upward.
 */
package unnamed;

final class DesKeySchedule {
    private static final byte[] permutedChoice1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };

    private static final byte[] permutedChoice2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };

    /**
     * Sixteen rounds of 48 bits, with bit j stored in byte j/8 at position j%8.
     */
    byte[][] subkeys = new byte[16][6];

    /**
     * Becomes true once setKey completes; nothing here sets it back.
     */
    boolean keySet = false;

    /**
     * Rotation per round; the 16 entries add up to 28, one full turn of each half.
     */
    private static final byte[] keyShifts = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };

    /**
     * Clears old subkeys first, so re-keying leaves no stale bits; key needs at least 8 bytes.
     */
    void setKey(byte[] key) {
        long c = 0L;
        long d = 0L;
        byte[] permuted_choice_1_bits = new byte[7];
        int i;
        for (i = 0; i < 16; i++) {
            for (int j = 0; j < 6; j++)
                this.subkeys[i][j] = 0;
        }
        for (i = 0; i < 7; i++)
            permuted_choice_1_bits[i] = 0;
        // Output bit i is set when key bit permutedChoice1[i]-1 is set; e.g. i=0 copies key bit
        // 56, the lowest bit of key[7].
        for (i = 0; i < 56; i++) {
            if ((key[(int) (this.permutedChoice1[i] - 1) / 8] & bitMask((this.permutedChoice1[i] - 1) % 8)) != 0) {
                int byteIndex = i / 8;
                byte[] bits = permuted_choice_1_bits;
                bits[byteIndex] = (byte) (bits[byteIndex] | bitMask(i % 8));
            }
        }
        // C is the first 28 selected bits read little-endian. The high nibble of byte 3 also lands
        // in bits 28-31, but those bits only move upward during rotation and permutedChoice2 never
        // reads them.
        c = unsigned(permuted_choice_1_bits[0])
                + 256L * unsigned(permuted_choice_1_bits[1])
                + 65536L * unsigned(permuted_choice_1_bits[2])
                + 16777216L * unsigned(permuted_choice_1_bits[3]);

        // D starts at selected bit 28, so byte 3 is shifted right by 4 and the later bytes are
        // scaled by 16, 4096 and 1048576 to line up.
        d = (unsigned(permuted_choice_1_bits[3]) >> 4)
                + 16L * unsigned(permuted_choice_1_bits[4])
                + 4096L * unsigned(permuted_choice_1_bits[5])
                + 1048576L * unsigned(permuted_choice_1_bits[6]);

        // 28-bit left rotations of the C and D halves
        for (i = 0; i < 16; i++) {
            // A bit pushed into position 28 is cleared and moved to bit 0 by XOR with 0x10000001;
            // e.g. 0x8000000 shifts to 0x10000000 and becomes 0x1.
            c <<= 1L;
            if ((c & 0x10000000L) != 0L)
                c ^= 0x10000001L;
            d <<= 1L;
            if ((d & 0x10000000L) != 0L)
                d ^= 0x10000001L;
            if (this.keyShifts[i] > 1) {
                c <<= 1L;
                if ((c & 0x10000000L) != 0L)
                    c ^= 0x10000001L;
                d <<= 1L;
                if ((d & 0x10000000L) != 0L)
                    d ^= 0x10000001L;
            }
            // Entries up to 28 read C bit entry-1, and larger entries read D bit entry-29.
            for (int j = 0; j < 48; j++) {
                if (this.permutedChoice2[j] <= 28) {
                    if ((c & 1L << (this.permutedChoice2[j] - 1)) != 0L) {
                        int byteIndex = j / 8;
                        byte[] subkey = this.subkeys[i];
                        subkey[byteIndex] = (byte) (subkey[byteIndex] | bitMask(j % 8));
                    }
                } else if ((d & 1L << (this.permutedChoice2[j] - 29)) != 0L) {
                    int byteIndex = j / 8;
                    byte[] subkey = this.subkeys[i];
                    subkey[byteIndex] = (byte) (subkey[byteIndex] | bitMask(j % 8));
                }
            }
        }
        this.keySet = true;
    }

    private byte bitMask(int bitpos) {
        return (byte) (1 << bitpos);
    }

    private int unsigned(byte b) {
        return b & 0xFF;
    }
}
