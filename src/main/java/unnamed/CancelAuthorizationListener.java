/*
 * Handles the Cancel button of AuthorizationDialog: it closes the dialog's view through setModal
 * without setting confirmed, so callers see an unconfirmed result.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAuthorizationListener implements ActionListener {

   final AuthorizationDialog dialog;

   CancelAuthorizationListener(AuthorizationDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      try {
         if (false) {
            throw (ProcessingException) null;
         }
         dialog.setModal(false);
      }
      catch (ProcessingException ex) {
      }
   }
}
