/*
 * Handles the Cancel button of LotSelectionPanel: setModal empties the selected lots, closes and
 * drops the view and resets the keypad, leaving confirmed false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LotCancelListener implements ActionListener {

   final LotSelectionPanel panel;

   LotCancelListener(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      try {
         if (false) {
            throw (ProcessingException) null;
         }
         panel.setModal(false);
      }
      catch (ProcessingException ex) {
      }
   }
}
