package unnamed;

/**
 * Direction of stock movement.
 */
public enum StockDirection {
    IN, // przyjmowanie
    OUT // wydawanie
}
