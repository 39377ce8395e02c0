package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Środek komunikacji z terminalem lojalnościowym (port szeregowy lub TCP/IP)
 */
public interface Transport {

    void open() throws CommException;

    void close();

    void send(byte[] data) throws CommException;

    /**
     * Sets who gets the messages received from now on.
     */
    void setListener(Receiver listener);
}
