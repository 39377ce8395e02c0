/*
 * Handles the Confirm button of LotSelectionPanel: it sets confirmed before confirmSelection
 * closes the view, so code that resumes afterwards sees the flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LotConfirmListener implements ActionListener {

   final LotSelectionPanel panel;

   LotConfirmListener(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      panel.confirmed = true;
      panel.confirmSelection();
   }
}
