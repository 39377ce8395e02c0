/*
 * Payment button whose action confirms a typed amount. The constructor removes the listeners the
 * PaymentButton superclass attached, installs either the supplied listener or an
 * AmountConfirmListener, and prefills the amount field from the receipt's remaining amount.
 */
package unnamed;

import java.awt.event.ActionListener;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentAmountButton extends PaymentButton {

    PaymentAmountButton(ReceiptPaymentDialog owner,
            String caption,
            Key2 key,
            String header,
            ActionListener defaultActionListener,
            SaleItemState paymentState,
            SaleItemView item,
            Integer px) {

        // The superclass gets a null listener, and the loop below still clears everything on the
        // button, so exactly one listener is left afterwards.
        super(owner, caption, key, header, (ActionListener) null, paymentState, item, px);
        owner_ = owner;

        for (ActionListener ac : button.getActionListeners()) {
            button.removeActionListener(ac);
        }

        // A null defaultActionListener selects AmountConfirmListener, which parses this field and
        // accepts the owner dialog.
        if (defaultActionListener != null) {
            button.addActionListener(defaultActionListener);
        } else {
            button.addActionListener(new AmountConfirmListener(PaymentAmountButton.this));
        }

        // Prefills the field with the negated remaining amount divided by the currency rate, two decimals;
        // e.g. remaining -50.00 over 2 gives "25.00".
        INumber n = (owner.receipt.getRemaining()).divideStd(item.getRate(), 2);
        amountField.setText(n.multiply(TNumbersFactory.createNumber(-1)).toStringFormatted("0.00"));
    }

    final ReceiptPaymentDialog owner_;

}
