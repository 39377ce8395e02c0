/*
 * Columns a product table can show; ProductTableModel maps each to a header, width, alignment and
 * cell value.
 */
package unnamed;

public enum ColumnType {

    LP,
    BARCODE,
    NAME,
    WEIGHT;
}
