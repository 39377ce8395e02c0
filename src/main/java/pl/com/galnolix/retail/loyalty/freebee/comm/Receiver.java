package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Odbiorca danych przychodzących ze środka komunikacji
 */
interface Receiver {

    /**
     * Called from the transport's receiving thread with the bytes of one whole message.
     */
    void receive(byte[] data);
}
