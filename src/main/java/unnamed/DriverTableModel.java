/*
 * Single-column, read-only table model that lists panel.client's details, one per row, under one
 * localized header. Rows and values are read live from the client on each call. A
 * CustomerException, or any column other than 0, gives an empty string.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DriverTableModel extends AbstractTableModel {
   public DriverTableModel(CustomerPanel panel) {
       this.panel = panel;
   }

   @Override
   public int getColumnCount() {
      return 1;
   }

   @Override
   public int getRowCount() {
      return panel.client.getCount();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      try {
         switch (columnIndex) {
         case 0:
            return new String(panel.client.getDetail(rowIndex));
         default:
            return new String("");
         }
      } catch (CustomerException exception) {
         return new String("");
      }
   }

   @Override
   public String getColumnName(int column) {
      // Every column index gets the same header, since only one column exists.
      return MessageBundle6.getInstance().getString("TVECustomer.Kierowca");
   }

   @Override
   public Class getColumnClass(int columnIndex) {
      // getValueAt always returns a String, so the column class is String.
      return getValueAt(0, columnIndex).getClass();
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   final CustomerPanel panel;
}
