/*
 * Feeds the suggestion table from ProductSetPanel.items, one row per item, with three columns:
 * name, barcode and price under localized headers. It reads panel.items on every call instead of
 * keeping its own copy, so an empty list gives an empty table.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ProductTableModel6 extends AbstractTableModel {
    final ProductSetPanel panel;

    ProductTableModel6(ProductSetPanel productSetPannel) {
        panel = productSetPannel;
    }

    @Override
    public String getColumnName(int column) {
        if (0 == column)
            return NonFoodMessages.getInstance().getString("TVEProductSet.Nazwa_towaru");
        if (1 == column)
            return NonFoodMessages.getInstance().getString("TVEProductSet.Kod_kreskowy");
        if (2 == column)
            return NonFoodMessages.getInstance().getString("TVEProductSet.Cena");
        // Any column index outside 0 to 2 gets the header "?"; getValueAt answers such cells the
        // same way.
        return "?";
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return panel.items.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (0 == column)
            return ((ProductSetItem2) panel.items.get(row)).getName();
        if (1 == column)
            return ((ProductSetItem2) panel.items.get(row)).getCode();
        // The price is turned into text by INumber.toStringFormatted with the pattern "0.00".
        if (2 == column)
            return ((ProductSetItem2) panel.items.get(row)).getPrice().toStringFormatted("0.00");
        return "?";
    }
}
