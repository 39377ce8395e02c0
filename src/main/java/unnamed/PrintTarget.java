package unnamed;

/**
 * A place a sale prints to (SaleTransaction.printSale, getNumbering, supportsPrintTarget).
 */
public interface PrintTarget {
}
