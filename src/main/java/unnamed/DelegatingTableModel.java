/*
 * Presents the panel's current table model to a Swing table by forwarding row count, column count,
 * cell values and column names to it. The field is read on every call, so a model swapped in later
 * is picked up. While no model is set, it reports an empty table with blank values and names.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DelegatingTableModel extends AbstractTableModel {
 final ReceiptProductPropertyPanel panel;

 
 DelegatingTableModel(ReceiptProductPropertyPanel receiptProductPropertyPanel)
  {
   this.panel=receiptProductPropertyPanel;
  }

@Override
public int getRowCount()
 {
  if( panel.tableModel != null ) 
   return panel.tableModel.getRowCount();
  return 0;
 }

@Override
public int getColumnCount()
 {
  if( panel.tableModel != null ) 
   return panel.tableModel.getColumnCount();
  return 0;
 }

@Override
public Object getValueAt( int row, int col )
 {
  if( panel.tableModel != null ) 
   return panel.tableModel.getValueAt( row, col );
  return "";
 }

@Override
public String getColumnName( int column )
 {
  if( panel.tableModel != null ) 
   return panel.tableModel.getColumnName( column );
  return "";
 }
 
 }
