/*
 * Handles the payment confirm button. It logs the entered amount to monitoring, then either closes
 * an already closed dialog or processes the payment change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.utilities.numbers.INumber;

class PaymentConfirmListener2 implements ActionListener {

    final ReceiptPaymentDialog owner;

    PaymentConfirmListener2(ReceiptPaymentDialog d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        INumber amount = owner.statusPanel.getNumber();
        // The amount is rounded to two decimals before it is formatted with "0.00" for the record,
        // so the logged value matches what a cashier sees.
        amount = amount.round(2);
        MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, MonitoringOperationTypes.paymentButtonClick, "Wartość płatności: " + amount.toStringFormatted("0.00"));
        // A dialog already marked closed is only closed; otherwise processChange(true) continues
        // the payment.
        if (owner.closed) {
            owner.closeDialog();
        } else {
            owner.processChange(true);
        }
    }
}
