/*
 * Refuses to edit a receipt that carries a customer coupon and shows a warning instead. Otherwise
 * it calls addCoupon on the panel and reloads the fiscal panel so the change is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class EditReceiptListener implements ActionListener {

        final GastroReceiptPanel window;

        EditReceiptListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            if (window.receipt.hasCustomerCoupon()) {
                window.dialogs.showWarning("", "Dokument, kt\u00f3ry realizuje zam\u00f3wienie od odbiorcy nie mo\u017ce by\u0107 modyfikowany.");
            } else {
                window.addCoupon();
                window.fiscalPanel.reload();
            }

        }
    }
