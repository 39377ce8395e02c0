/*
 * Renderer that always paints the cell near-white (248,248,248) with black text. It sets both
 * colors after the default rendering, so selected rows in these columns show no highlight.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JTable;

class LightGreyCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
  LightGreyCellRenderer() {}
  
  public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    java.awt.Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    component.setBackground(new java.awt.Color(248, 248, 248));
    component.setForeground(java.awt.Color.BLACK);
    
    return component;
  }
}
