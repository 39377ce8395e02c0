package unnamed;

/**
 * Stock check on sale: YES checks the stock, NO does not, INFO checks it and only informs.
 */
public enum StockCheckMode {
    YES,
    NO,
    INFO
}
