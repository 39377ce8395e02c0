package unnamed;

/**
 * A session that collects scanned products (inventory, data collector): barcodes are opened into
 * it, its items can be read, removed and exported, and listeners hear of each new item.
 */
public interface PumpSession {

    void open(String barcode, TransactionHandler handler) throws BarcodeException;

    void export(TransactionWriter exporter, ProgressListener3 listener) throws BarcodeException;

    void addListener(TransactionListener listener);

    TransactionSnapshot getTransaction(int indexInTransaction) throws BarcodeException;

    int getCount();

    void remove(int indexInTransaction) throws BarcodeException;

    boolean isOpen();
}
