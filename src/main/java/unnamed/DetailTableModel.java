/*
 * Read-only table model that lists the children of the product line selected in the owning set
 * panel. The panel's selectedRow indexes the editor article's component items. Row count and every
 * cell are looked up live from that item on each call, so the model stores no data of its own.
 * Column headers and the column count come from the panel's columnNames array.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DetailTableModel extends AbstractTableModel {
  final GastroSetPanel owner;

  DetailTableModel(GastroSetPanel owner0) {
    owner = owner0;
  }

  public int getColumnCount() {
    return owner.columnNames.length;
  }
  
  public int getRowCount() { 
   // selectedRow stays -1 until the panel's refresh copies the ingredient table's selection; in
   // that case the table has zero rows.
   if (owner.selectedRow > -1) {
      ProductLine5 m =
        (ProductLine5) owner.owner.article.getComponents().getItems().get(owner.selectedRow);
      if (m != null){ 
        return m.getChildren().size();
      } else
        return 0;
      } else {
    	  return 0;
    } 
  }
  
  @Override
	public String getColumnName(int column) {
    return owner.columnNames[column];
  }
  
  @Override
	public Object getValueAt(int row, int column) {
    Object objectReturn = null;
    ProductLine5 productLine = null;
    if (owner.selectedRow > -1) {
      productLine = (ProductLine5) owner.owner.article.getComponents().getItems().get(owner.selectedRow);
    }
    try {
      switch (column) {
        // Column 0 is a 1-based ordinal, so row 0 shows 1.
        case 0: objectReturn = row + 1; break;
        case 1: objectReturn = (productLine != null) ? ((ProductEditor) productLine.getChildren().get(row)).getName() : ""; break;
        case 2: 
          if (productLine != null) {
            // When the line's total is positive, every row shows that line total instead of the
            // child's own value; for example, a total of 12.5 shows 12.50 on each row.
            if (productLine.getTotal().isPositive()) {
               objectReturn = productLine.getTotal().toStringFormatted("0.00");
            } else{
              objectReturn = ((ProductEditor) productLine.getChildren().get(row)).getValue().toStringFormatted("0.00");
            }
          } else 
            objectReturn = ""; 
          break; // 2 CENA
        case 3: objectReturn = (productLine != null) ? ((ProductEditor) productLine.getChildren().get(row)).getQuantity().toStringFormatted("0.000") : "";  break;  // 3 ILOSC
        case 4: objectReturn = (productLine != null) ? ((ProductEditor) productLine.getChildren().get(row)).isFlagged() : Boolean.FALSE;  break;  // 4 DOMYSLNY
      }
    }
    catch (Exception e) {}
    // Any exception from the lookups, such as a row past the end of the children, leaves the cell
    // null.
    return objectReturn;
  }
  
  @SuppressWarnings("unchecked")
  public Class getColumnClass(int aColumn){
    if ((aColumn < 0) || ( aColumn >= getColumnCount()) ) {
      return Object.class;
    } else {
      // The class is inferred from row 0. Column 0 is always Integer. With no selection, columns 1
      // to 3 give String and column 4 gives Boolean. A selected line with no children gives null,
      // which falls back to Object.
      Object obj = getValueAt(0, aColumn);
      if (obj != null) {
        return obj.getClass();
      } else {
        return Object.class;
      }   
    } 
  }
  
  /**
   * No cell is editable, so table edits never reach the empty setValueAt below.
   */
  public boolean isCellEditable(int aRow, int aColumn){
    return false;
  }
  
  @Override
	public void setValueAt(Object aValue, int aRow, int aColumn){
  }
}
