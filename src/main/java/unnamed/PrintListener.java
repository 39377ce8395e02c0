/*
 * Forwards the print button's action to the view's printReport and ignores the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
   final ProductsView owner;

   PrintListener(ProductsView view) {
      this.owner = view;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.printReport();
   }
}
