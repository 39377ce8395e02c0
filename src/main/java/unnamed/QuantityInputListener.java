/*
 * Receives the quantity typed into the number dialog for the table's selected row and stores it as
 * that row's refund quantity, after checking it against what may still be refunded. A quantity
 * above that limit prompts a question offering to cap it at the limit. In gift-issue mode a
 * fractional quantity is refused. Afterwards the row's checkbox is ticked exactly when the stored
 * quantity is nonzero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityInputListener implements NumberAcceptCallback {
    final ReceiptRefundItemsView view;

    QuantityInputListener(ReceiptRefundItemsView view) {
        this.view = view;
    }

    @Override
    public void onNumberAccept(INumber number, String barcode) {
        try {
            INumber originalQuantity = view.receiptRefund.getSourceItems().getRefundableQuantity(view.table.getSelectedRow());
            // compareTo returning 1 means the entry exceeds the refundable quantity; e.g. with 3
            // refundable, entering 5 leads to the question, and answering yes stores 3.
            if (number.compareTo(originalQuantity) == 1) {
                String message = "";

                String quantity_str = view.receiptRefund.getSourceItems().getUnit(view.table.getSelectedRow()).format(originalQuantity, false);
                message += NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_wybrana") + number.toString() + " \n " + NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_towaru_mozliwa_do_zwrocenia") + ": " + quantity_str;
                message += "\n " + NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Czy_zwrocic_maksymalna_dostepna_ilosc") + " (" + quantity_str + ") ?";

                // Answering no returns before the checkbox sync, so the row's old quantity and its
                // tick stay as they were.
                if (view.messages.askQuestion(NonFoodMessages.getInstance().getString("TVEReceiptRefundItems.Ilosc_towaru_do_zwrotu_niepoprawna"), message) == YesNoOption.NO) {
                    return;
                } else {
                    view.refundQuantities[view.table.getSelectedRow()] = TNumbersFactory.createNumber(originalQuantity);
                }
            } else if (view.receiptRefund.isGiftIssue() && !number.isIntegral()) {
                // The rejected value is not stored, so the checkbox sync below works on the row's
                // previous quantity.
                view.messages.showError("Ilo\u015bc musi by\u0107 liczb\u0105 ca\u0142kowit\u0105", "W trybie fiskalnego wydania prezentu ilo\u015bc musi by\u0107 liczb\u0105 ca\u0142kowit\u0105");
            } else {
                view.refundQuantities[view.table.getSelectedRow()] = TNumbersFactory.createNumber(number);
            }

            if (view.refundQuantities[view.table.getSelectedRow()].isZero()) {
                view.rowCheckBoxes[view.table.getSelectedRow()].setSelected(false);
            } else {
                view.rowCheckBoxes[view.table.getSelectedRow()].setSelected(true);
            }
        } catch (EReceiptOperationException ex) {
            // A failure while reading the source items is only printed; the row keeps its previous
            // quantity.
            ex.printStackTrace();
        }
    }
}
