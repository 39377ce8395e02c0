/*
 * On action, runs panel.updateFromCeidg and then panel.checkDuplicateNip, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener8 implements ActionListener {
   SaveActionListener8(CustomerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      panel.updateFromCeidg();
      panel.checkDuplicateNip();
   }

   final CustomerPanel panel;
}
