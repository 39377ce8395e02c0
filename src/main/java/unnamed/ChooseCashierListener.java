/*
 * Cashier-picking button handler: shows a CashierChooser fed by the panel's cashier provider, then
 * looks up the chosen id and stores the resulting operator in the panel's cashier field.
 * assignReceipts and isCashierAuthorized later read that field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class ChooseCashierListener implements ActionListener {

    final AssignReceiptsPanel panel;

    ChooseCashierListener(AssignReceiptsPanel assignreceiptspanel) {
        this.panel = assignreceiptspanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        CashierChooser dlg = new CashierChooser(panel.owner, panel.cashierProvider);
        panel.owner.showTabDialog(dlg, true);
        // Cancelling the chooser, or confirming with no cashier, leaves any earlier choice in
        // place.
        if (dlg.isConfirmed()) {
            Value2 cashierId = dlg.getSelectedCashier();
            if (cashierId != null) {
                try {
                    // On a lookup failure the error is only logged, and panel.cashier keeps its
                    // previous value, which may still be null.
                    panel.cashier = ReceiptRefundFactory.getSession().getCustomers().findOperator(cashierId);
                } catch (ShiftException ex) {
                    panel.owner.getLogger().log(Level.SEVERE,
                            GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Blad_podczas_proby_odczytania_obiektu_operatora"), ex);
                } catch (MessageException ex) {
                    panel.owner.getLogger().log(Level.SEVERE,
                            GastroMessages.getGastroBundle().getString("TVEAssignReceiptsToOtherCashier.Blad_podczas_proby_odczytania_obiektu_operatora"), ex);
                }
            }
        }
    }
}
