/*
 * Acts as a press of the delivery date field's picker button by calling each of that button's
 * action listeners directly, so the same picker reaction runs as on a real click.
 */
package unnamed;

import java.awt.event.ActionListener;

class ButtonClickAction implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   ButtonClickAction(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      ActionListener[] actionListeners =
         owner.deliveryDateField.getPickerButton().getActionListeners();
      
      for (ActionListener listener : actionListeners) {
         listener.actionPerformed(null);
      }
   }
}
