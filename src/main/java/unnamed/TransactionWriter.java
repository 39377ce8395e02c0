/*
 * write takes one product's code, name and quantity and may throw BarcodeException; flush takes no
 * arguments.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Eksporter zebranych produktów.
 */
public interface TransactionWriter {

    void write(String productCode, String productName, INumber quantity) throws BarcodeException;

    void flush();
}
