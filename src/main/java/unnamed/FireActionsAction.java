/*
 * Fires every action listener on the date field's picker button with a null event, as if the
 * button were pressed, so the listeners must accept a null event.
 */
package unnamed;

import java.awt.event.ActionListener;

class FireActionsAction implements CommandHandler
{
  FireActionsAction(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void execute(BaseMainAppFrame frame)
  {
    for (ActionListener action : owner.dateField.getPickerButton().getActionListeners())
      action.actionPerformed(null);
  }
}
