/*
 * Walks the pending issues and handles each cash issue. It builds a cash document from the item's
 * header, then writes the item's amount into the first cash payment line of its default-currency
 * list.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;

public class CashIssueProcessor {

	List issues;

	public CashIssueProcessor() {
	}

	public void process(SaleScreen receiptListener) throws ReceiptEditingException, PhoneException, DeviceException {

		// The raw list is cast element by element, so any element that isn't a PendingIssue throws
		// ClassCastException.
		for (PendingIssue i : (List<PendingIssue>) issues) {

			// A CASH_ISSUE kind is taken to mean a CashIssueItem, and any other class reporting
			// that kind fails the cast.
			if (i.kind() == CashIssueKind.CASH_ISSUE) {
				issueCash((CashIssueItem) i);
			}

		}
	}

	private void issueCash(CashIssueItem i) throws ReceiptEditingException, PhoneException, DeviceException {

		ReceiptCutLine issuingDoc = PosServices.createCashDocumentFromHeader(i.getDocument(),
				MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getCashIssueMode(), true);

		SaleItemView saleItemList = issuingDoc.getDefaultCurrency();
		// If the document has no default-currency list, nothing is issued and no error is raised.
		if (saleItemList == null)
			return;

		// Only the first line paid by CASH gets the amount: the line is applied, then the list and
		// then the document are committed, and the loop stops. With no cash line, nothing is
		// committed.
		for (int itemIdx = 0; itemIdx < saleItemList.getCount(); itemIdx++) {
			SaleItemState saleItemView = saleItemList.get(itemIdx);
			if (saleItemView.getPaymentType().getType() != PaymentFormType.CASH)
				continue;

			// ustaw wydaną kwotę
			saleItemView.setAmount(i.getAmount());
			saleItemView.apply();

			saleItemList.commit();
			issuingDoc.commit();

			break;
		}

	}

}
