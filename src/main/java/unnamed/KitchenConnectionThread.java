/*
 * Stand-in for the connection to the kitchen display servers (an outside program, not part of
 * this project, whose wire format is not known here). It is not a client: it opens no connection
 * and sends nothing. The servers of the kitchen server settings count as connected, and each order
 * handed to one is shown on standard output with the server's number, its order number and lines.
 */
package unnamed;

import java.util.logging.Level;

class KitchenConnectionThread extends Thread {

    private final KitchenDocumentHandler queue;
    private final SettingStateVisitor source;
    private final Logger2 logger;
    private final UdrIdFactory idFactory;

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
            logger.log(Level.INFO, "Kitchen servers (stand-in, nothing is sent): " + source.getServerCount());
        }
    }

    /** Shows the order handed to the given kitchen server. */
    void send(Document2 order, Integer serverId) {
        StringBuilder text = new StringBuilder("Kitchen server " + serverId + ": order " + order.getCashier());
        try {
            for (int i = 0; i < order.getItemCount(); i++) {
                Item item = order.getItem(i);
                // an order's item (OrderItem) gives its name as getCode and its quantity as getPrice
                text.append(System.lineSeparator()).append("  ").append(item.getCode()).append(" x ").append(item.getPrice());
            }
        } catch (DataException e) {
            text.append(" (").append(e.getMessage()).append(')');
        }
        System.out.println(text);
    }

    /** The servers of the settings count as connected. */
    boolean isConnected() {
        return source.getServerCount() > 0;
    }
}
