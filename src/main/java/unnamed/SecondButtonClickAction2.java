package unnamed;

import java.awt.event.ActionListener;

/**
 * Acts as a click on the issue date button; each listener gets a null event.
 */
class SecondButtonClickAction2 implements CommandHandler {
   final InternalDeliveryCorrectionView owner;

   SecondButtonClickAction2(InternalDeliveryCorrectionView owner) {
      this.owner = owner;
   }

   @Override
   public void execute(BaseMainAppFrame frame) {
      ActionListener[] actionListeners =
         owner.issueDateField.getPickerButton().getActionListeners();
      
      for (ActionListener actionListener : actionListeners) {
         actionListener.actionPerformed(null);
      }
   }
}
