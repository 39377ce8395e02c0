/*
 * Recent-transactions list whose row selection opens a history tab in the main frame. Only rows of
 * Type 1 are acted on: the receipt is loaded by the row's DocId, wrapped as a SaleReceipt and
 * shown in a new tab. Any failure is printed and also shown to the user as an error with the
 * exception message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RecentTransactionsList extends AbstractDocumentType {
	final MainAppFrame dialog;

	public RecentTransactionsList(MainAppFrame d, Processor table, BaseMainAppFrame parent) {
		super(table);
		dialog = d;
	}

	@Override
	public String getCode() {
		return "";
	}

	@Override
	public String getName() {
		return "Ostatnie transakcje ";
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public void setStatus(int row) {
		try {
			Integer type = this.source.getInteger(row, "Type");
			// Rows of any other type are ignored without a message.
			if (type.intValue() == 1) {
				Value2 docId = source.getIdentifier(row, "DocId");
				Receipt5 rec = MainApplication.getDatabase().getDiscounts().getLineState(docId, false);
				// The row's Type is passed on as the receipt type, and the fiscalized flag is
				// taken from the loaded record.
				SaleReceipt r = ReceiptFactory.create(rec, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, type, rec.isFiscalized(), true);

				ReceiptHistoryPanel panel = ApplicationContext.getInstance().createTransactionHistoryView(this.dialog, r, true, null, true);
				this.dialog.showTab(panel, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.dialog.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"), ex.getMessage(), ex);
		}
	}

	/**
	 * Rejects every item array, whatever it holds.
	 */
	@Override
	public boolean accepts(DocumentItem5[] items) {
		return false;
	}
}
