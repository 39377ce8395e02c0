/*
 * Routes any action event to the dialog's onYes and ignores the event itself; the dialog is fixed
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener5 implements ActionListener {
   final MessageBoxDialog dialog;
   ConfirmActionListener5(MessageBoxDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.dialog.onYes();
   }
}
