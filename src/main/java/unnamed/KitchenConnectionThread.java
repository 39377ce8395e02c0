/*
 * Stand-in for the connection to the kitchen display servers (an outside program, not part of
 * this project, whose wire format is not known here). It is not a client: it opens no connection
 * and sends nothing. It keeps the orders handed to it per server (host, port, timeout and retries
 * come from the kitchen server settings), always reports not connected, and so the POS shows the
 * kitchen as not connected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class KitchenConnectionThread extends Thread {

    private final KitchenDocumentHandler queue;
    private final SettingStateVisitor source;
    private final Logger2 logger;
    private final UdrIdFactory idFactory;
    /** Orders waiting to be sent, as pairs {order, server id}. */
    private final ArrayList pending = new ArrayList();

    KitchenConnectionThread(KitchenDocumentHandler queue, SettingStateVisitor source, Logger2 logger, UdrIdFactory idFactory) {
        super("KitchenConnectionThread");
        setDaemon(true);
        this.queue = queue;
        this.source = source;
        this.logger = logger;
        this.idFactory = idFactory;
    }

    @Override
    public void run() {
        if (logger != null) {
            logger.log(Level.INFO, "Kitchen server connection is not available in this build; orders are kept unsent");
        }
    }

    /** Keeps the order for the given kitchen server; nothing is sent. */
    void send(Document2 order, Integer serverId) {
        synchronized (pending) {
            pending.add(new Object[] { order, serverId });
        }
    }

    /** Always false: no kitchen server connection exists in this stand-in. */
    boolean isConnected() {
        return false;
    }
}
