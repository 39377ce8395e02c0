/*
 * Describes one lot-table column as a selection option: the title is read from the model by column
 * index each time, and there are no options and no multiple selection.
 */
package unnamed;

/**
 * Informacje o kolumnie - tabeli z partiami towaru.
 */
class LotColumnInfo implements SelectionOption
{ 
   final int columnIndex;
   final LotTableModel model;    

   LotColumnInfo(LotTableModel model, int columnIndex) {
      this.model = model;
      this.columnIndex = columnIndex;
   }

   @Override
   public String getTitle() {
      return model.getColumnName(columnIndex);
   }
    
    /** Nie realizuje.*/
   @Override
   public String getOptionAt(int index) { 
      return "";
   }
    
    /** Nie realizuje.*/
   @Override
   public boolean isMultiple() {
      return false;
   }
}
