/*
 * Applies an amount markup to the receipt unless it already has coupons, in which case an info
 * message is shown instead. The finally block reloads the fiscal panel, recalculates the receipt
 * and refreshes the view on every path. That includes the return after the markup and a
 * ReceiptEditingException, which is shown as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class MarkupAmountListener implements ActionListener {

        final GastroReceiptPanel window;

        MarkupAmountListener(GastroReceiptPanel window) {
            this.window = window;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                if (window.receiptHasCoupons()) {
                    window.dialogs.showInfo(NonFoodMessages.getInstance().getString("TVEReceipt.Informacja"),
                            NonFoodMessages.getInstance().getString("TVEReceipt.Nie_mozna_narzucic_narzutu_kwotowego_gdy_sa_zdefiniowane_kupony"));
                } else {
                    // The markup is requested with a value of TNumbersFactory.ZERO and an
                    // undefined source; the return below still runs the finally block.
                    window.receipt.applyDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.ZERO, DiscountSource2.NOT_DEFINED);
                    return;
                }
            } catch (ReceiptEditingException rd) {
                window.dialogs.showError("", rd.getMessage(), rd);
            } finally {
                window.fiscalPanel.reload();
                window.receipt.recalculate();
                window.refreshView();
            }
        }
    }
