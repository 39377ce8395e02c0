/*
 * Flips the checkbox of the table's selected row and repaints the table.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleRowAction extends AbstractAction {

   final ProductSelectionPanel panel;

   ToggleRowAction(ProductSelectionPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         // The selected view row index is used directly as the source table's row to look up the
         // product id.
         Value2 id = panel.productData.getTable().getProductId(panel.table.getSelectedRow());
         int nId = UdrIdFactoryProvider.create().getIntValue(id);
         // An id absent from rowsById yields null here, and the exception that follows is caught
         // below and only printed.
         boolean selected = panel.rowsById.get(nId).getCheckBox().isSelected();
         panel.rowsById.get(nId).getCheckBox().setSelected(!selected);
         panel.table.repaint();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
