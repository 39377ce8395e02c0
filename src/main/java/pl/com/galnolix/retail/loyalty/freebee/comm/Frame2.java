package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Ramka czekająca na wysłanie przez port: gotowe bajty (ramka danych albo sam ACK/NAK)
 */
class Frame2 {

    Frame2(byte[] data) {
        this.data = data;
    }

    final byte[] data;
}
