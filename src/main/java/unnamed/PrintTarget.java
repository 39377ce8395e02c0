package unnamed;

/**
 * Document kind a sale prints to and takes its comment settings for (SaleTransaction.printSale,
 * getNumbering, supportsPrintTarget).
 */
public enum PrintTarget {
    /** Rozchód wewnętrzny */
    RW
}
