/*
 * Confirms the receipt refund when its action fires, then closes the view on success. A read-only
 * payment form needs an authorization first; a refund editor must exist and the user must say yes
 * before confirmRefund runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class RefundConfirmListener implements ActionListener {
      
      final ReceiptRefundView panel;
      
      RefundConfirmListener(final ReceiptRefundView panel) {
	this.panel = panel;
      }
      
      @Override
      public void actionPerformed(ActionEvent e) {
	// Only a read-only payment form triggers authorization; a refused authorization returns before
	// any question is asked.
	if (panel.paymentForms[panel.paymentCombo.getSelectedIndex()].isReadOnly() == true) {
	  if (MainApplication.getSessionHolder().authorize(
		  PrivilegeController.payByPaymentFormReceipt,
		  "",
		  new AuthorizationRequest("Przypisanie formy płatności wymaga autoryzacji",
			  PrivilegeController.payByPaymentFormReceipt,
			  panel.windowHost)) == false)
	    return;
	}
	// Stays false unless confirmRefund reports success, so a NO answer, a missing editor or a
	// failed confirmation all keep the view open.
	boolean bD = false;
	if (panel.refundReceipt != null) {
	  if (panel.windowHost.askQuestion(
		      "",
		      NonFoodMessages.getInstance().getString("TVEReceiptRefund.Czy_zatwierdzic_zwrot_do_paragonu")) == YesNoOption.NO)
	    return;
	  bD = panel.confirmRefund();
	} else
	  panel.windowHost.showWarning(
		  NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nie_mozna_zrobic_zwrotu"),
		  NonFoodMessages.getInstance().getString("TVEReceiptRefund.Nie_zostaly_wybrane_pozycje_do_zwrotu"));

	if (bD) {
	  // Column order is saved before the dialog and the view are closed.
	  panel.saveColumnOrder();
	  if (panel.dialog != null)
	    panel.dialog.close();
           panel.dialog = null;
	  panel.close();
	}
      }
    }
