/*
 * Handles a quantity entered for the selected row of the refund item table and stores it on the
 * refund editor. It checks the number against the quantity that may still be refunded for the
 * matching source-receipt item. An excess may be replaced by that maximum after a yes/no question,
 * and a fractional number is refused in gift-issue mode.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class QuantityChangeHandler4 implements NumberAcceptCallback {
    final ReceiptRefundView panel;
    QuantityChangeHandler4(final ReceiptRefundView panel) {
	this.panel = panel;
    }

    @Override
    public void onNumberAccept(INumber number, String dialogTitle) {

	    try {
		// The selected table row is an index into the refund item list; getSourceIndex turns it
		// into the row of the original receipt, which holds the refundable quantity and unit.
		INumber maxQuantity = panel.refundReceipt.getSourceItems()
			.getRefundableQuantity(panel.refundReceipt.getItemList().getSourceIndex(panel.itemTable.getSelectedRow()));

		// compareTo returning 1 is the case where the entered number is above the refundable
		// maximum; equal or smaller values skip this branch.
		if (number.compareTo(maxQuantity) == 1) {
		  String message = "";
		  // The message lists the entered quantity, the maximum and a question offering the
		  // maximum, each formatted with the source item's unit.
		  message = NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_wybrana") + ": "
			  + panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(panel.itemTable.getSelectedRow()))
				  .format(number, false) + " \n "
			  + NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_towaru_mozliwa_do_zwrocenia") + ": "
			  + panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(panel.itemTable.getSelectedRow()))
			          .format(maxQuantity, false) + "\n "
			  + NonFoodMessages.getInstance().getString("TVEReceiptRefund.Czy_zwrocic_maksymalna_dostepna_ilosc") + " ("
			  + panel.refundReceipt.getSourceItems().getUnit(panel.refundReceipt.getItemList().getSourceIndex(panel.itemTable.getSelectedRow()))
				  .format(maxQuantity, false) + ") ?";
		  
		  // Answering NO leaves the row's quantity unchanged; any other answer stores the maximum
		  // instead of the entered number, so entering 5 with 3 refundable stores 3.
		  if (panel.windowHost
				.askQuestion(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_towaru_do_zwrotu_niepoprawna"),
					message) == YesNoOption.NO)
		    return;
		  panel.refundReceipt.getItemList().getItem(panel.itemTable.getSelectedRow()).setQuantity(maxQuantity);
		} else if (panel.refundReceipt.isGiftIssue() && (!number.isIntegral())) {
		  // In gift-issue mode a number such as 1.5 is refused with an error and nothing is
		  // stored.
		  panel.windowHost.showError(NonFoodMessages.getInstance().getString("TVEReceiptRefund.Ilosc_musi_byc_liczba_calkowita"),
			  "W trybie fiskalnego wydania prezentu ilość musi być liczbą całkowitą");
		} else {
		  panel.refundReceipt.getItemList().getItem(panel.itemTable.getSelectedRow()).setQuantity(number);
		}
	    } catch (ReceiptEditingException hr) {
		// Editing failures are only logged; the user sees no message and the row keeps its
		// previous quantity.
		MainApplication.getLogger().log(Level.SEVERE, "", hr);
	    } catch (EReceiptOperationException he) {
		MainApplication.getLogger().log(Level.SEVERE, "", he);
	    }
    }
}
