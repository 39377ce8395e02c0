/*
 * Exposes the panel's transaction list as a read-only table of date-time, product name and
 * quantity, reading rows by index from the owner on every call, so a list replaced after loading
 * changes the row count.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;

class TransactionTableModel2
    extends AbstractTableModel {
    
    /**
     * Keys pick each column's value in getValueAt; their order matches columnNames and the panel's
     * column widths.
     */
    private String[] columnKeys = {
        "DateTime", "ProductName", "ProductQuantity"
    };
    
    private String[] columnNames = {
        NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Data_i_Czas"),
        NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Nazwa_towaru"),
        NonFoodMessages.getInstance().getString("TVELoyaltyTransactions.Ilosc")
    };
    
    final TransactionHistoryPanel owner;
    
    TransactionTableModel2(TransactionHistoryPanel owner) {
        this.owner = owner;
    }
    
    public int getColumnCount() { return columnKeys.length; }
    
    public String getColumnName(final int columnIndex) { return columnNames[columnIndex]; }
    
    public boolean isCellEditable(final int rowIndex, final int columnIndex) { return false; }
    
    public int getRowCount() {
        return owner.transactions.size();
    }
    
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        
        final String key = columnKeys[columnIndex];
        if (key.equalsIgnoreCase("DateTime")) {
            // the date is shown only on the first row of each transaction
            if (rowIndex > 0) {
                // Rows count as one transaction when compareTo reports equal ids: ids 7, 7, 8 show
                // a date, a blank, then a date. If the comparison throws, the trace is printed and
                // the date is shown.
                final Value2 id1 = ((TransactionRow2) owner.transactions.get(rowIndex - 1)).getId();
                final Value2 id2 = ((TransactionRow2) owner.transactions.get(rowIndex)).getId();
                try {
                    if (id1.compareTo(id2) == 0) { return ""; }
                }
                catch (final DataException ex) { ex.printStackTrace(); }
            }
            return ((TransactionRow2) owner.transactions.get(rowIndex)).getDateTime().format2("dd.MM.yyyy HH:mm");
        }
        if (key.equalsIgnoreCase("ProductName")) { return ((TransactionRow2) owner.transactions.get(rowIndex)).getProductName(); }
        
        if (key.equalsIgnoreCase("ProductQuantity")) {
            INumber qty = ((TransactionRow2) owner.transactions.get(rowIndex)).getQuantity();
            // Type 1 rows show the quantity negated, so 2 appears as -2, formatted with 3 as the
            // decimal count.
            if (((TransactionRow2) owner.transactions.get(rowIndex)).getType() == 1) { qty = qty.negate(); }
            return qty.toStringFormattedNoTrailingZeros(3);
        }
        
        return "?";
    }
}
