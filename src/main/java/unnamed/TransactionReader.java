package unnamed;

/**
 * Wyszukuje produkty po kodzie kreskowym.
 */
public interface TransactionReader {

    TransactionItem2[] readTransactions(String barcode) throws BarcodeException;
}
