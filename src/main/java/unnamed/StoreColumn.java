/*
 * Columns a store table can show, mapped by StoreTableModel to header, width and editability.
 */
package unnamed;

enum StoreColumn {

    NAZWA,
    NR,
    MCUID,
    DOMYSLNY_NUMER_KASY;
}
