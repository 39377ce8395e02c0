/*
 * Button listener that calls selectAll on the panel's table model, which exists only after the
 * panel's addListener has built the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener12 implements ActionListener {
   final SelectableTablePanel panel;

   SelectAllListener12(SelectableTablePanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.tableModel.selectAll();
   }
}
