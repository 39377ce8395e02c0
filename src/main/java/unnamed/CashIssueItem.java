/*
 * A pending issue of kind CASH_ISSUE that holds the amount to pay out and the header document to
 * issue against; both start as null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class CashIssueItem implements PendingIssue {

	INumber amount = null;
	ReceiptFormView document = null;

	public CashIssueItem() {
	}

	@Override
	public CashIssueKind kind() {
		return CashIssueKind.CASH_ISSUE;
	}

	public INumber getAmount() {
		return amount;
	}

	public ReceiptFormView getDocument() {
		return document;
	}

}
