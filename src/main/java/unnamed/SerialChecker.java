package unnamed;

/**
 * Stand-in that refuses: the serial information the cash clearing service sends to the K17 and
 * mPos registers is registration data of the installation (the M/platform register serials, built
 * from the licence state and an encoded maker prefix), which this code neither holds nor derives.
 * Like the other licence answers it refuses: no serial information and no checksum, so the
 * caller keeps its previous checksum.
 */
class SerialChecker {

    static FieldAccessor buildSerialInfo(DbConnection connection, String previousChecksum) {
        return new FieldStruct();
    }
}
