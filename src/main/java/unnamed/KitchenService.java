package unnamed;

/**
 * The kitchen printing services of the application (KitchenPrinterHandler), each created on first
 * use: the document handler, the server state flags, the listener for connection messages, the id
 * factory and the numbering of kitchen orders.
 */
public interface KitchenService {

    KitchenDocumentHandler getPrinter();

    KitchenServerState getSink();

    KitchenEventListener getListener();

    UdrIdFactory getSession();

    /** How kitchen documents go out: to the kitchen servers, to the fiscal printer or both. */
    KitchenSendMode getSendMode();

    /** The next kitchen order number (1 to 99, then 1 again). */
    int nextOrderNumber();
}
