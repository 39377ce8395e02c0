package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * Opens the cashier picker modally and stores the operator for the chosen cashier.
 */
class CashierSelectListener
  implements ActionListener
{
  final AccountAssignDialog owner;
  
  CashierSelectListener(AccountAssignDialog paramAccountAssignDialog)
  {
    this.owner = paramAccountAssignDialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    CashierChooser localCashierChooser = new CashierChooser(this.owner.context, this.owner.authRequest);
    this.owner.context.showTabDialog(localCashierChooser, true);
    // Cancelling the picker or choosing no cashier keeps the previous operator.
    if (!localCashierChooser.isConfirmed()) {
      return;
    }
    Value2 localValue = localCashierChooser.getSelectedCashier();
    if (localValue == null) {
      return;
    }
    try
    {
      // A lookup failure is only logged, so the previous operator remains.
      this.owner.operator = ReceiptRefundFactory.getSession().getCustomers().findOperator(localValue);
    }
    catch (ShiftException localShiftException)
    {
      this.owner.context.getLogger().log(Level.SEVERE, "Błąd podczas próby odczytania obiektu operatora", localShiftException);
    }
    catch (MessageException localMessageException)
    {
      this.owner.context.getLogger().log(Level.SEVERE, "Błąd podczas próby odczytania obiektu operatora", localMessageException);
    }
  }
}
