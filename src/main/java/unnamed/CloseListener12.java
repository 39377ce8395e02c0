/*
 * Handles the monitor's close button by asking the owning monitor to shut down through
 * setModal(false), and shows a localized error on the monitor's screen if that raises a
 * ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener12 implements ActionListener {

   final RemoteTaskMonitorView owner;

   CloseListener12(final RemoteTaskMonitorView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      try {
         if (false) {
            throw (ProcessingException) null;
         }
         owner.setModal(false);
      } catch (ProcessingException e1) {
         owner.screen.showMessage(Messages2.getInstance().getString("TVERemoteTaskDbMonitor.Blad"), e1.getMessage());
      }
   }
}
