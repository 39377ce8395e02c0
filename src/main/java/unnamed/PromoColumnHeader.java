/*
 * Adapts one column of a RuleItemsTableModel to the SelectionOption interface: the title is read
 * from the table's column name on each call, every option index gives an empty string and multiple
 * selection is off.
 */
package unnamed;

class PromoColumnHeader implements SelectionOption {

    final int columnIndex;
    final RuleItemsTableModel table;

    PromoColumnHeader(RuleItemsTableModel table, int columnIndex) {
        this.table = table;
        this.columnIndex = columnIndex;
    }

    @Override
    public String getOptionAt(int index) {
        return "";
    }

    @Override
    public String getTitle() {
        return table.getColumnName(columnIndex);
    }

    @Override
    public boolean isMultiple() {
        return false;
    }
}
