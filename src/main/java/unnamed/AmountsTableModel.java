/*
 * Single-column table model that reads the owner's amounts list each time the table asks, so rows
 * follow that list with no copy held here.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class AmountsTableModel extends AbstractTableModel {
    final PaymentAmountsPanel owner;

    AmountsTableModel(PaymentAmountsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return owner.amounts.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each cell is the amount formatted to two decimals, e.g. 12.5 shows as "12.50".
        return ((INumber) owner.amounts.get(rowIndex)).toStringFormatted("0.00");
    }

    @Override
    public String getColumnName(int column) {
        return "Kwota";
    }
}
