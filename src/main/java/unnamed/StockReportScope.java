/*
 * Three constants, BRAK, CALKOWITY and TYLKO_TOWARY_Z_REMANENTU, with ordinals 0 to 2.
 */
package unnamed;

public enum StockReportScope {

    BRAK,
    CALKOWITY,
    TYLKO_TOWARY_Z_REMANENTU
}
