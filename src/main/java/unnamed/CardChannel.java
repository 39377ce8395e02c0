package unnamed;

/**
 * Operations on the card throw CardResponseException2 for a bad status word and CardException2 for
 * reader or data errors.
 */
public interface CardChannel {
    void reset();

    void verifyPin(String pin) throws CardResponseException2, CardException2;

    void writeData(byte[] data) throws CardResponseException2, CardException2;

    void writeDataWithKey(byte[] data, byte[] key) throws CardResponseException2, CardException2;

    /**
     * Size of the card's data block: the most bytes updateData may write (974 on CardReader3).
     * This method declares no checked exceptions.
     */
    int getRetryCount();

    void updateData(byte[] data) throws CardResponseException2, CardException2;

    byte[] readData() throws CardResponseException2, CardException2;

    void lockCard() throws CardResponseException2, CardException2;

    String readSerialNumber() throws CardResponseException2, CardException2;
}
