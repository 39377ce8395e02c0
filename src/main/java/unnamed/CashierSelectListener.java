/*
 * Lets the user pick a cashier for AccountAssignDialog and stores the matching operator in its
 * operator field, which save later passes to the callback.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class CashierSelectListener
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  CashierSelectListener(AccountAssignDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    CashierChooser chooser = new CashierChooser(this.owner.context, this.owner.authRequest);
    this.owner.context.showTabDialog(chooser, true);
    // If the chooser is cancelled or confirmed with no selection, the operator chosen earlier, if
    // any, stays in place.
    if (!chooser.isConfirmed()) {
      return;
    }
    Value2 cashierId = chooser.getSelectedCashier();
    if (cashierId == null) {
      return;
    }
    try
    {
      // If the lookup fails, the error is logged as severe and the previous operator is kept.
      this.owner.operator = ReceiptRefundFactory.getSession().getCustomers().findOperator(cashierId);
    }
    catch (ShiftException ex)
    {
      this.owner.context.getLogger().log(Level.SEVERE, "Błąd podczas próby odczytania obiektu operatora", ex);
    }
    catch (MessageException ex)
    {
      this.owner.context.getLogger().log(Level.SEVERE, "Błąd podczas próby odczytania obiektu operatora", ex);
    }
  }
}
