/*
 * Read-only table model that shows the client's bank accounts in six columns, with headers from
 * MessageBundle6. Rows are read live from panel.client.getBankAccounts() on every call, so the
 * table reflects that list without holding its own copy. Any CustomerException while reading a
 * cell yields an empty string.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class BankAccountTableModel2 extends AbstractTableModel {
   public BankAccountTableModel2(CustomerPanel panel) {

      // columnNames is sized from columnCount, which its field initializer sets before this
      // constructor body runs, so the array has six slots.
      columnNames = new String[columnCount];
      columnNames[0] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Nr_konta");
      columnNames[1] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Bank");
      columnNames[2] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Opis");
      columnNames[3] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Wykaz_vat");
      columnNames[4] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Domyslne");
      columnNames[5] = MessageBundle6.getInstance().getString(
            "TCustomerBankAccountModel.Waluta");
       this.panel = panel;
   }

   @Override
   public int getColumnCount() {
      return columnCount;
   }

   @Override
   public int getRowCount() {
      // The row count is read from the account list each time, so revalidating and repainting
      // after an edit is enough to show added or removed accounts.
      return panel.client.getBankAccounts().getCount();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      try {
         // Each column shows what its header names: BankAccountList's readers are named one column
         // off (getBankExternalId gives the description, and so on).
         switch (columnIndex) {
         case 0:
            return new String(panel.client.getBankAccounts().getNumber(
                  rowIndex));
         case 1:
            return new String(panel.client.getBankAccounts()
                  .getBank(rowIndex));
         case 2:
            return new String(panel.client.getBankAccounts()
                  .getBankExternalId(rowIndex));
         case 3:
            return new String(panel.client.getBankAccounts()
                  .getDescription(rowIndex));
         case 4:
            return new String(panel.client.getBankAccounts()
                  .getCurrency(rowIndex));
         case 5:
            return new String(panel.client.getBankAccounts()
                  .getCurrencyExternalId(rowIndex));
         }
      } catch (CustomerException exception) {
         return new String("");
      }
      // Column indexes outside 0 to 5 also end here with an empty string.
      return new String("");
   }

   @Override
   public String getColumnName(int column) {
      return columnNames[column];
   }

   @Override
   public Class getColumnClass(int columnIndex) {
      // The class is taken from row 0's value. Every path through getValueAt returns a String, so
      // the result is String for any column.
      return getValueAt(0, columnIndex).getClass();
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   /**
    * Must match the six header slots filled in the constructor and the six cases in getValueAt.
    */
   private int columnCount = 6;
   private String[] columnNames = null;
    final CustomerPanel panel;
}
