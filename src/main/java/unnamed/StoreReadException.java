package unnamed;

/**
 * Błąd odczytu sklepu (Sklep) przypisanego do magazynu: the DataException that the shop lookup
 * of the cashier clearing service catches and logs.
 */
public class StoreReadException extends DataException {

    public StoreReadException(String message) {
        super(message);
    }

    public StoreReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
