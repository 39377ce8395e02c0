/*
 * Read-only two-column table model for the bill tab. It shows one row per bill with its name and
 * amount, followed by a separator row and a total row. Every query reads view.receipt's bill set
 * afresh instead of keeping a copy.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillTableModel extends AbstractTableModel {
    
    final BillTabPanel billTab;
    
    BillTableModel(BillTabPanel billTab) {
        this.billTab = billTab;
    }
    
    @Override
    public int getColumnCount() {
        return 2;
    }
    
    @Override
    public int getRowCount() {
        
        // There are always two more rows than bills. For example, 4 bills give 6 rows: 0-3 for the
        // bills, 4 for the separator and 5 for the total. With no receipt, only the two trailer
        // rows remain.
        int total;
        ReceiptLineSet bills;
        if (billTab.view.receipt != null) {
            bills = billTab.view.receipt.getBills();
            total = bills.size() + 2;
        } else {
            total = 2;
        }
        
        return total;
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        // With no receipt, both trailer rows render as empty cells.
        if (billTab.view.receipt == null) {
            return "";
        }
        
        ReceiptLineSet bills = billTab.view.receipt.getBills();
        
        // The trailer rows are found from the end, so they move with the bill count.
        if (row == (getRowCount() - 2)) {
            switch (col) {
                case 0:
                    return "";
                case 1:
                    return "<HTML><b>----------</b></HTML>"; // NON-NLS
                default:
                    return "???"; // NON-NLS
            }
        } else if (row == (getRowCount() - 1)) {
            switch (col) {
                case 0:
                    return NonFoodMessages.getInstance().getString("TVEReceipt.HTML_RAZEM");
                case 1:
                    // The total comes from the bill set itself, not from adding up the rows shown
                    // above it.
                    return "<HTML><b>" + bills.getTotal().toStringFormatted("0.00") + "</b></HTML>"; // NON-NLS
                default:
                    return "???"; // NON-NLS
            }
        }
        
        ReceiptLine3 bill;
        // A row the set cannot supply shows "???" instead of throwing while the table paints.
        try {
            bill = bills.getLine(row);
        } catch (ReceiptEditingException e) {
            return "???";
        }
        
        switch (col) {
            case 0:
                return bill.getName();
            case 1:
                // The amount is gross + net + tax to two decimals, the same total
                // deleteSelectedReceipt shows in its confirmation.
                return (TNumbersFactory.sum(bill.getGross(), bill.getNet(), bill.getTax())).toStringFormatted("0.00");
            default:
                return "???"; // NON-NLS
        }
    }
    
    @Override
    public String getColumnName(int column) {
        
        switch (column) {
            case 0:
                return NonFoodMessages.getInstance().getString("TVEReceipt.Nazwa");
            case 1:
                return NonFoodMessages.getInstance().getString("TVEReceipt.Kwota");
        }
        
        // Unknown column indexes get an empty header.
        return "";
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
}
