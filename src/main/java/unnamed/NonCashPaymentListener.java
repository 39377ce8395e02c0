/*
 * Opens the amounts entry panel for one non-cash payment row. When the panel is confirmed, it
 * writes the panel's total into the row's field and keeps the panel in the context's closables
 * slot for that row. PaymentRows gives each row its own list, so each row's panel edits separate
 * entries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JTextField;

class NonCashPaymentListener implements ActionListener {

    /**
     * These two fields copy name and index; label becomes the panel description and rowIndex
     * selects the closables slot.
     */
    String label;
    int rowIndex;
    final CashOutOnClose context;
    final String name;
    final int index;
    final JTextField field;
    final ArrayList list;
    final KeyboardButton button;
    final PaymentRows rows;

    NonCashPaymentListener(PaymentRows rows, CashOutOnClose context, String name, int index, JTextField field, ArrayList list, KeyboardButton button) {
        super();
        this.rows = rows;
        this.context = context;
        this.name = name;
        this.index = index;
        this.field = field;
        this.list = list;
        this.button = button;
        this.label = name;
        this.rowIndex = index;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        JTextField textField = this.field;
        // The button's name, which PaymentRows sets to the payment type name, is passed to the
        // panel.
        PaymentAmountsPanel paymentsPanel = new PaymentAmountsPanel(rows.context.panelFactory, this.list, button.getName());
        rows.context.panelFactory.showTabDialog(paymentsPanel, true);
        if (paymentsPanel.isConfirmed()) {
            // Only the field and closables change here; unlike the cash listeners, nothing is
            // written to the row's payment.
            textField.setText(paymentsPanel.getTotal().toStringFormattedNoTrailingZeros(2));

            // wyslij do panelu swoj opis
            paymentsPanel.setDescription(this.label);
            rows.context.closables[this.rowIndex] = paymentsPanel;

        }

    }

}
