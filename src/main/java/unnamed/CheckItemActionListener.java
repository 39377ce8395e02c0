/*
 * Action listener that keeps references to a receipt panel and one item cell; its actionPerformed
 * body is empty, so firing it has no effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckItemActionListener implements ActionListener {

   final ItemCell row;
   final OpenReceiptPanel panel;

   CheckItemActionListener(final OpenReceiptPanel panel, final ItemCell row) {
      this.panel = panel;
      this.row = row;
   }

   @Override
   public void actionPerformed(ActionEvent e) {

   }
}
