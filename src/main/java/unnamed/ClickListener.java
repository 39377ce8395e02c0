/*
 * Routes an action event to the dialog's onNo handler, so any component it is attached to acts as
 * the dialog's no choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickListener implements ActionListener {
   ClickListener(MessageBoxDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.onNo();
   }

   final MessageBoxDialog dialog;
}
