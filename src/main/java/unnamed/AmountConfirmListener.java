/*
 * Confirms a payment amount typed into a PaymentAmountButton. On action it parses the field text
 * into a number, stores it as the paid amount of the button's payment item, and tells the owner
 * dialog to accept.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AmountConfirmListener implements ActionListener {

    AmountConfirmListener(PaymentAmountButton button) {

        button_ = button;
    }

    @Override
    public void actionPerformed(ActionEvent a) {

        // Any failure, including unparsable text, is logged at SEVERE through the owner's context
        // logger, and accept() is then skipped because it comes after the setter.
        try {

            button_.paymentItem.setAmountPaid(TNumbersFactory.createNumber(button_.amountField.getText()));
            button_.owner_.accept();

        } catch (Throwable t) {
            button_.owner_.context.getLogger().log(Level.SEVERE, "[TVEReceiptPayment.TDefaultActionListener] " + t.getMessage(), t);
        }
    }

    final private PaymentAmountButton button_;
}
