/*
 * Applies the group combo's choice as the product table's group filter and then repaints the
 * table. The combo index is passed straight through as the filter's selected index, which works
 * because initGroupCombo fills the combo from the same allocation's lines in the same order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;

class GroupComboListener implements ActionListener {

   final ProductSelectionPanel panel;

   GroupComboListener(ProductSelectionPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      ProductTable3 table = panel.productData.getTable();
      try {
         table.getGroupFilter().getAllocation().setSelectedIndex(panel.groupCombo.getSelectedIndex());
      } catch (CategoryException | DataException ex) {
         // A failed change is printed and reported in an error dialog, and the previous filter
         // state is left as the allocation has it.
         ex.printStackTrace();
         JOptionPane.showMessageDialog(null, "Could not apply the group filter: " + ex.getMessage(),
               "Group filter", JOptionPane.ERROR_MESSAGE);
      }
      // The repaint runs whether or not the filter change succeeded.
      panel.table.repaint();
   }
}
