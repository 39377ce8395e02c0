/*
 * Handles Enter in the lot table. While a cell is being edited, it commits the edit and moves the
 * selection one row down in the same column. Otherwise it starts editing the selected cell.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterKeyAction extends AbstractAction {

   final LotSelectionPanel panel;

   EnterKeyAction(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (panel.table.isEditing()) {
         panel.table.getCellEditor(panel.table.getSelectedRow(), panel.table.getSelectedColumn()).
             stopCellEditing();
         // With five rows, a selection at index 3 moves to index 4; at index 4 the selection stays
         // where it is.
         if (panel.table.getSelectedRow() + 1 < panel.table.getRowCount()) {

            panel.table.changeSelection(panel.table.getSelectedRow() + 1,
                panel.table.getSelectedColumn(), false, false);
         }
      } else {
         panel.table.getActionMap().get("startEditing").actionPerformed(e);
      }
   }
}
