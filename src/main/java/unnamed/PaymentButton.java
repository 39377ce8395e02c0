package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One payment form of the receipt payment dialog: the button that applies an amount to the form,
 * and the label and field that show the amount entered for it.
 */
class PaymentButton implements Comparable<PaymentButton> {

    /**
     * Creates the button and adds it to the owner's button list.
     *
     * @param owner
     *            payment dialog the button belongs to
     * @param caption
     *            text of the button
     * @param key
     *            key bound to the button, or null for none
     * @param header
     *            text of the label shown beside the amount
     * @param l
     *            listener run on a click; null runs PaymentConfirmListener
     * @param line
     *            payment form the amounts are applied to
     * @param item
     *            currency of the payment form
     * @param order
     *            position of the button when the buttons are sorted
     */
    PaymentButton(ReceiptPaymentDialog owner, String caption, Key2 key, String header,
            ActionListener l, SaleItemState line, SaleItemView item, Integer order) {
        this.paymentDialog = owner;
        this.line = line;
        this.paymentItem = item;
        this.order = order;
        this.defaultActionListener = l;

        button = new KeyboardButton(caption, true);
        button.addActionListener(l != null ? l : new PaymentConfirmListener(this));

        label = new JLabel(header, JLabel.RIGHT);
        label.setFont(owner.labelFont);

        amountField = new JTextField(10);
        amountField.setFont(owner.fieldFont);
        amountField.setEditable(false);
        amountField.setHorizontalAlignment(JTextField.RIGHT);

        setKey(key);
        update();

        owner.buttons.add(this);
    }

    /**
     * Binds the key to the button; a null key binds nothing.
     */
    final void setKey(Key2 key) {
        if (key == null)
            return;
        button.bindKeys(key.getKeys(), paymentDialog.callback, key.getLabel());
    }

    /**
     * Shows the amount entered for the payment form, in the form's currency.
     */
    final void update() {
        try {
            amountField.setText(line.getAmount().toStringFormatted("0.00"));
        } catch (SaleException e) {
            amountField.setText("");
        }
    }

    /**
     * Sets the amount of the payment form, in the form's currency, and shows it.
     */
    final void applyAmount(INumber amount) {
        line.setAmount(amount);
        update();
    }

    /* implementation of Comparable interface: buttons without an order come last */
    @Override
    public int compareTo(PaymentButton other) {
        if (order == null)
            return other.order == null ? 0 : 1;
        if (other.order == null)
            return -1;
        return order.compareTo(other.order);
    }

    final ReceiptPaymentDialog paymentDialog;
    final KeyboardButton button;
    final JLabel label;
    final JTextField amountField;
    final SaleItemState line;
    final SaleItemView paymentItem;
    final Integer order;
    final ActionListener defaultActionListener;

    /** True for a button that is not put on the dialog. */
    boolean hidden = false;

    /** True for the button the payment device reports its amounts to. */
    boolean selected = false;
}
