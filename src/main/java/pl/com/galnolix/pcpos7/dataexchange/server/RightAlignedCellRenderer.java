package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JTable;

class RightAlignedCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
  RightAlignedCellRenderer(DocumentCounterEditor editor) {
    super();
    this.editor = editor;
  }
  
  final DocumentCounterEditor editor;
  
  public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The component returned is this renderer itself, so setting the alignment on it afterwards
    // still applies to this cell.
    java.awt.Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    // 4 is SwingConstants.RIGHT, so the number columns read right-aligned.
    setHorizontalAlignment(4);
    
    return component;
  }
}
