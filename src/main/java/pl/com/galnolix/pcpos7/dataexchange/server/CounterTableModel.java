/*
 * Table model that shows the editor's counter records in five text columns and lets the user
 * change the receipt and fiscal-report counters. reloadRows replaces the row list with the records
 * from editor.listener.getItems(), and saveCounters hands the same list back through setItems.
 * Only the list is copied, not the records, so edits in setValueAt change the record objects held
 * in rows before any save. Only columns 3 and 4 accept edits.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.ArrayList;

import unnamed.StringUtils;

class CounterTableModel extends javax.swing.table.AbstractTableModel
{
  private ArrayList rows = new ArrayList();
  
  CounterTableModel(DocumentCounterEditor editor) {

    this.editor = editor;
  
    // The editor field must be set first, because reloadRows reads editor.listener.
    reloadRows();
  }
  






  final DocumentCounterEditor editor;
  




  final void saveCounters()
  {
    this.editor.listener.setItems(this.rows);
  }
  

  /**
   * Every column reports String because getValueAt turns each numeric field into text.
   */
  public Class getColumnClass(int columnIndex)
  {
    return String.class;
  }
  
  public int getColumnCount() {
    return 5;
  }
  
  public String getColumnName(int columnIndex) {
    if (columnIndex == 2)
      return "Posid";
    if (columnIndex == 3)
      return MessageBundle.getInstance().getString("TDocumentCounterEditor.Id_dokumentu");
    if (columnIndex == 0)
      return MessageBundle.getInstance().getString("TDocumentCounterEditor.Nazwa_kasy_w_Posadmin");
    if (columnIndex == 4)
      return MessageBundle.getInstance().getString("TDocumentCounterEditor.Id_raportu_fiskalnego_utargu");
    if (columnIndex == 1) {
      return MessageBundle.getInstance().getString("TDocumentCounterEditor.Numer_kasy_w_Posadmin");
    }
    return "";
  }
  
  public int getRowCount() {
    return this.rows.size();
  }
  
  /**
   * Numeric fields are joined to "" so each cell holds a String, matching getColumnClass.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex == 2)
      return 
      
        "" + ((CounterRecord)this.rows.get(rowIndex)).getPrinterId();
    if (columnIndex == 3)
      return 
      
        "" + ((CounterRecord)this.rows.get(rowIndex)).getReceiptCounter();
    if (columnIndex == 0)
      return 
      
        ((CounterRecord)this.rows.get(rowIndex)).getName();
    if (columnIndex == 4)
      return 
      
        "" + ((CounterRecord)this.rows.get(rowIndex)).getFiscalReportCounter();
    if (columnIndex == 1) {
      return "" + 
      
        ((CounterRecord)this.rows.get(rowIndex)).getRegisterNumber();
    }
    return "";
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return (columnIndex == 4) || (columnIndex == 3);
  }
  
  final void reloadRows() {
    this.rows.clear();
    this.rows.addAll(this.editor.listener.getItems());
    // Tells the JTable to redraw all rows, since the row count may have changed.
    fireTableDataChanged();
  }
  
  /**
   * The current counter is passed as the second argument to StringUtils.toInt along with the typed
   * text. Writes to any other column are ignored without error.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == 4) {
      ((CounterRecord)this.rows.get(rowIndex)).setFiscalReportCounter(
        StringUtils.toInt(aValue.toString(), 
        ((CounterRecord)this.rows.get(rowIndex)).getFiscalReportCounter()));
    }
    if (columnIndex == 3) {
      ((CounterRecord)this.rows.get(rowIndex)).setReceiptCounter(
        StringUtils.toInt(aValue.toString(), 
        ((CounterRecord)this.rows.get(rowIndex)).getReceiptCounter()));
    }
  }
}
