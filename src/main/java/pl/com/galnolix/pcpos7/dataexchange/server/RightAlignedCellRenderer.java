/*
 * Renderer that draws the cell with the default look but right-aligned.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class RightAlignedCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
  RightAlignedCellRenderer(DocumentCounterEditor editor) {
    super();
    this.editor = editor;
  }
  
  final DocumentCounterEditor editor;
  
  public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // DefaultTableCellRenderer returns itself, so setting the alignment on this renderer changes
    // the component that is returned.
    java.awt.Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    // The number columns read right-aligned.
    setHorizontalAlignment(SwingConstants.RIGHT);
    
    return component;
  }
}
