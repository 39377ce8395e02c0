package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Obsługa zeskanowanego produktu: podaje ilość do dodania i pokazuje błędy.
 */
public interface TransactionHandler {

    INumber handle(String barcode, TransactionItem2 product, INumber currentQuantity) throws BarcodeException;

    void reportError(String message);
}
