/*
 * Read-only table model with one row per component item of the owning panel's article, taking
 * headers and the column count from the panel's columnNames. Only columns 0 and 1 get values, an
 * ordinal and the item's name; any further column is null.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class SummaryTableModel6 extends AbstractTableModel {
    final SetTablePanel owner;

    SummaryTableModel6(SetTablePanel owner0) {
      owner = owner0;
    }

    public int getColumnCount() {
      return owner.columnNames.length;
    }
    
    public int getRowCount() { 
      // The count is read live on each call, so rows follow the article's item list without a
      // stored copy.
      return owner.owner.article.getComponents().getItems().size();
    }
    
    @Override
	public String getColumnName(int column) {
      return owner.columnNames[column];
    }
    
    @Override
	public Object getValueAt(int aRow, int aColumn) {
      Object objectReturn = null;
      try {
        switch (aColumn){
          // A 1-based ordinal, so row 0 shows 1.
          case 0: objectReturn = aRow + 1; break; // 1 LP
          case 1: objectReturn = ((ProductLine5) owner.owner.article.getComponents().getItems().get(aRow)).getName(); break; // 2 nazwa
        }
      }
      catch (Exception e) {}
      return objectReturn;
    }
    
    @SuppressWarnings("unchecked")
	public Class getColumnClass(int aColumn){
      if ((aColumn < 0) || ( aColumn >= getColumnCount()) ) {
        return Object.class;
      } else {
        // The type comes from row 0; with no items, column 1 yields null and falls back to Object.
        Object obj = getValueAt(0,aColumn);
        if (obj != null) {
          return obj.getClass();
        } else {
          return Object.class;
        }   
      } 
    }
    
    public boolean isCellEditable(int aRow, int aColumn){
      return false;
    }
    
    @Override
	public void setValueAt(Object aValue, int aRow, int aColumn){
    }
  };
