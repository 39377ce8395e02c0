package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a lot row starts editing its quantity (column 2), so the quantity can be typed at
 * once.
 */
class LotTableMouseListener extends MouseAdapter {

   final LotSelectionPanel panel;

   LotTableMouseListener(LotSelectionPanel panel) {
      this.panel = panel;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      int row = panel.table.rowAtPoint(e.getPoint());
      if (row < 0) {
         return;
      }
      panel.table.changeSelection(row, 2, false, false);
      panel.table.editCellAt(row, 2);
   }
}
