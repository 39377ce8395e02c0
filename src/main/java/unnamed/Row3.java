/*
 * One table row: its display cells and the value returned for a selection.
 */
package unnamed;

class Row3 {

    final TariffTable table;

    String[] cells;
    Object value;

    Row3(TariffTable table, String[] cells, Object value) {
        this.table = table;
        this.cells = cells;
        this.value = value;
    }
}
