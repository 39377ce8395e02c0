/*
 * Adapts the bank accounts held by a CompanyEditor to a read-only, four-column Swing table. The
 * row count and the cell values are read from the editor on every call, so the table always
 * reflects the accounts the editor holds at that moment. The column headers are looked up once, in
 * the constructor, from the message bundle.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class BankAccountTableModel extends AbstractTableModel {

    CompanyEditor accounts = null;
    /**
     * Fixed at four; the columnNames array is sized from it, and getValueAt handles column indices
     * 0 to 3.
     */
    private int columnCount = 4;
    private String[] columnNames = null;

    /**
     * Creates a new instance of BankAccountTableModel
     */
    public BankAccountTableModel(CompanyEditor accounts) {
        columnNames = new String[columnCount];
        columnNames[0] = NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Nr_konta");
        columnNames[1] = NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Bank");
        columnNames[2] = NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Opis");
        columnNames[3] = NonFoodMessages.getInstance().getString("TVEShopInfoEditor.Domyslne");

        this.accounts = accounts;

    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getRowCount() {
        return accounts.getBankAccountCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Each case fetches the account again by row index rather than caching it.
        switch (columnIndex) {
            case 0:
                return accounts.getBankAccountAt(rowIndex).getAccountNumber();

            case 1:
                return accounts.getBankAccountAt(rowIndex).getBankName();

            case 2:
                return accounts.getBankAccountAt(rowIndex).getAccountLabel();

            case 3:
                // isDefault() returns an int and only the value 1 selects the first literal, so 0,
                // 2 or any other value all select the second one.
                int value = accounts.getBankAccountAt(rowIndex).isDefault();
                String val = "";
                if (value == 1) {
                    val = "TAK";
                } else {
                    val = "NIE";
                }
                return val;

            default:
                return new String("");
        }

    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        // The class reported for a column is taken from the runtime type of the value in row 0.
        return getValueAt(0, column).getClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is read-only, so any change must go through the CompanyEditor.
        return false;
    }
}
