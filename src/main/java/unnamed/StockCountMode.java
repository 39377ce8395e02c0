/*
 * Three stock count modes, Full, Variance and SkipZeros, with no behaviour attached here.
 */
package unnamed;

public enum StockCountMode {

    Full,
    Variance,
    SkipZeros;
}
