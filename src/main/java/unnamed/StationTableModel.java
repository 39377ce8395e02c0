/*
 * Table model for choosing stations: a checkbox column plus station and printer names, read from a
 * StringListHolder of StationEntry items. A row shows as checked when its station name equals the
 * holder's text ignoring case, and checking a row adds that name to the holder.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class StationTableModel extends AbstractTableModel {
   private String[] columnNames = {MessagesBundle.getInstance().getString("TDatabaseTabs.Zaznacz_stanowiska"),
      MessagesBundle.getInstance().getString("TDatabaseTabs.Nazwa_stanowiska"),
      MessagesBundle.getInstance().getString("TDatabaseTabs.Nazwa_drukarki")};

   StringListHolder stations;
   
   final PosConfigPanel owner;
   
   StationTableModel(PosConfigPanel owner, StringListHolder stations) {
      super();
      this.owner = owner;
      this.stations = stations;
   }

   public String getColumnName(int col) {
      return columnNames[col];
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   public int getRowCount() {
      return stations.getItems().size();
   }

   public boolean isCellEditable(int row, int col) {
      return col == 0;
   }

   public Object getValueAt(int row, int col) {
      if (col == 0) {
         // compareToIgnoreCase returning 0 means equal apart from case; for example, "Kasa1"
         // matches "KASA1".
         if (stations.getText().compareToIgnoreCase(((StationEntry) stations.getItems().get(row)).stationName) == 0) {
            return new Boolean(true);
         } else {
            return new Boolean(false);
         }
      } else if (col == 1) {
         return new String(((StationEntry) stations.getItems().get(row)).stationName);
      } else if (col == 2) {
         return new String(((StationEntry) stations.getItems().get(row)).printerName);
      } else {
         return "";
      }
   }

   public void setValueAt(Object value, int row, int col) {
      if (col == 0) {
         // The new value is not read, so any edit of column 0 adds the row's station name.
         stations.addItem(((StationEntry) stations.getItems().get(row)).stationName);
      }
   }

   public Class getColumnClass(int c) {
      // Column types come from row 0, so column 0 reports Boolean, which JTable renders as a
      // checkbox.
      return getValueAt(0, c).getClass();
   }
}
