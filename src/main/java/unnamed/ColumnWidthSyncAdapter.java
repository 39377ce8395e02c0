/*
 * Copies the current width of each column of the receipt table into its ReceiptPositionColumns
 * settings when the component is resized. This happens only while the table model is a
 * ReceiptTableModel5, and the settings are saved once, only if some width changed.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.table.TableColumn;

class ColumnWidthSyncAdapter
  extends ComponentAdapter
{
  final GastroReceiptPanel panel;
  
  ColumnWidthSyncAdapter(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void componentResized(ComponentEvent e)
  {
    if ((this.panel.dialogManager.getComponent2().getModel() instanceof ReceiptTableModel5))
    {
      ReceiptPositionColumns columns = ((ReceiptTableModel5)this.panel.dialogManager.getComponent2().getModel()).tableHelper;
      // Set when any column differs, so saveColumns runs at most once per resize and not at all
      // when no width moved.
      boolean bool = false;
      for (int i = 0; i < this.panel.dialogManager.getComponent2().getColumnCount(); i++)
      {
        TableColumn column = this.panel.dialogManager.getComponent2().getColumnModel().getColumn(i);
        int j = column.getWidth();
        if (columns.getWidth(i) != j)
        {
          columns.setWidth(i, j);
          bool = true;
        }
      }
      if (bool) {
        columns.saveColumns();
      }
    }
  }
}
