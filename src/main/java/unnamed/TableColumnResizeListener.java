/*
 * Stores the refund table's column widths in the column settings and saves them every time the
 * table is resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class TableColumnResizeListener extends ComponentAdapter {

    final ReceiptRefundView panel;
    
    TableColumnResizeListener(final ReceiptRefundView panel) {
      this.panel = panel;
    }
    
    @Override
    public void componentResized(ComponentEvent e) {
      
      // Widths are copied by position, so table column i is stored on settings column i.
      for (int i = 0; i < panel.itemTable.getColumnCount(); i++)
      {
        int width = panel.itemTable.getColumnModel().getColumn(i).getWidth();
        panel.columnSettings.getColumn(i).setWidth(width);
      }
      // Settings are saved on every resize event, not only when the view closes.
      panel.columnSettings.save();
    }
}
