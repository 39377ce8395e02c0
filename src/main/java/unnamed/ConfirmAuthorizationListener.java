/*
 * Handles the OK button: it copies the typed code from the masked field and stores the
 * milliseconds elapsed since the code listener's start time, then confirms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ConfirmAuthorizationListener implements ActionListener {

   final AuthorizationDialog dialog;

   ConfirmAuthorizationListener(AuthorizationDialog dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.code = new String(dialog.codeField.getPassword());
      // For example, a start time of 1000 and a click at 4500 store 3500.
      dialog.enteredNumber = TNumbersFactory.createNumber(System.currentTimeMillis() - dialog.codeListener.getStartTime());
      dialog.confirm();
   }
}
