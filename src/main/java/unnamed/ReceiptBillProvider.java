/*
 * Supplies bill-payment lines for the receipt. select shows a prepaid bill panel as a tab dialog,
 * reads the payment details it returns and wraps each one in a ReceiptBill. If the panel fails
 * with a device error and every given session is cancelled, the cashier's line set is cleared and
 * the user is informed. Otherwise the error is rethrown as a prepaid operation error.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ReceiptBillProvider implements LineSelector {

	private final ReceiptLineSet cashier;
	private PosWindow receiptSource = null;

	ReceiptBillProvider(PosWindow owner, ReceiptLineSet cashier) throws ReceiptEditingException {
		this.cashier = cashier;
		receiptSource = owner;
	}

	/**
	 * The owner argument builds the panel, but receiptSource shows it. rethrowPending runs before
	 * getServices, so a device error from the panel means its result is never read.
	 */
	private PaymentDetail[] loadBills(PosWindow owner, PaymentSession3[] paymentServices) throws DeviceException2 {

		PaymentDetail[] bPayments = null;

		String title = NonFoodMessages.getInstance().getString("TReceiptBillProvider.VIA_Moje_rachunki_zaplata_za_rachunek");
		PrepaidBillPanel w = new PrepaidBillPanel(owner, paymentServices, null, title, PosKeyDefinitions.ACCEPT,
				PosKeyDefinitions.CANCEL, PosKeyDefinitions.DELETE);

		receiptSource.showTabDialog(w, true);
		w.rethrowPending();
		bPayments = w.getServices();

		return bPayments;
	}

	@Override
	public ReceiptLine3[] select(BillSession[] aPromotions) throws ReceiptEditingException {
		// Starts empty so that the all-cancelled path returns no lines.
		ReceiptLine3[] billLines = new ReceiptLine3[0];
		try {
			PaymentDetail[] bPayments = loadBills(receiptSource, aPromotions);
			billLines = wrapBills(bPayments);

		} catch (DeviceException2 f) {
			// gdy wszystkie rachunki zostały anulowane, czyścimy pozycje kasjera
			boolean allCancelled = true;
			// An empty session array also counts as all cancelled, so it too clears the cashier.
			for (BillSession co : aPromotions)
				if (co.getState() != SessionState.ss_4Cancelled)
					allCancelled = false;

			if (allCancelled) {
				try {
					// If clearing fails, that exception becomes the cause of a prepaid operation
					// error, and the panel's error is not included.
					cashier.clear();
				} catch (DeviceException2 | DeviceException r) {
					throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, r);
				}
				receiptSource.showInfo("",
						NonFoodMessages.getInstance().getString("TReceiptBillProvider.Wszystkie_pozycje_rachunkow_zostaly_usuniete"));
			} else {
				throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_ERROR, f);
			}

		}

		return billLines;
	}

	private ReceiptLine3[] wrapBills(PaymentDetail[] pdetails) {

		// Creates one ReceiptBill per detail, in the order the panel returned them.
		ReceiptLine3[] outPrepaids = new ReceiptLine3[pdetails.length];
		for (int i = 0; i < pdetails.length; i++)
			outPrepaids[i] = new ReceiptBill(this, pdetails[i]);

		return outPrepaids;
	}
}
