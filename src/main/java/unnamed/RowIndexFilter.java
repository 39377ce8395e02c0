/*
 * Row filter that shows a model row only when the panel's row map holds it as a visible line.
 * Filtering therefore reflects the map as it stood at its last rebuild.
 */
package unnamed;

import javax.swing.RowFilter;

class RowIndexFilter extends RowFilter<ReceiptTableModel2, Integer> {

    final ReceiptSplitPanel2 owner;

    RowIndexFilter(ReceiptSplitPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean include(RowFilter.Entry<? extends ReceiptTableModel2, ? extends Integer> entry) {
        int rowIndex = entry.getIdentifier();
        return owner.rowMap.containsModelRow(rowIndex);
    }

}
