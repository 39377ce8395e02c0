package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * List action for pay-in and pay-out documents. setStatus opens the chosen document in a
 * CashDocumentView tab, and setType reprints it by its receipt id. Failures in either method are
 * printed and shown to the user. The action is reported as not visible.
 */
class PaymentDocumentListAction extends InvoiceListSelectionAccepter {

	final MainAppFrame owner;

	PaymentDocumentListAction(MainAppFrame owner, ProductLookup lookup) {
		super(lookup);
		this.owner = owner;
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: wpłaty wypłaty";
	}

	@Override
	public void setStatus(int index) {
		try {
			Value2 receiptId = getCategory().getIdentifier(index,
					"receiptId");
			int type = getCategory().getInteger(index, "type");
			// Only type 4 selects PAY_OUT. Any other value, for example 3, is treated as PAY_IN.
			DocumentType7 documentType = DocumentType7.PAY_IN;
			if (type == 4) {
				documentType = DocumentType7.PAY_OUT;
			}

			// The clearing document is fetched by both the document type and the receipt id, so a
			// wrong type for an id fails here and the error dialog is shown.
			ClearingDocument clearing = MainApplication.getDatabase()
					.getDiscounts()
					.getLineReference(documentType, receiptId);
			CashDocumentView view = new CashDocumentView(owner, clearing);
			owner.showTab(view, true);
		} catch (Exception ex) {
			ex.printStackTrace();
			owner.showError("Błąd", "Nie udało się otworzyć dokumentu: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void setType(int index) {
		try {
			Value2 receiptId = getCategory().getIdentifier(index,
					"receiptId");
			// Reprinting needs only the receipt id. The type column is not read on this path.
			owner.printDocument(receiptId);
		} catch (Exception ex) {
			ex.printStackTrace();
			owner.showError("Błąd", "Nie udało się wydrukować dokumentu: " + ex.getMessage(), ex);
		}
	}

	@Override
	public String getNote() {
		return "<HTML>Wydrukuj<BR>dokument";
	}

	@Override
	public String getCode() {
		return "Wybierz ";
	}

	@Override
	public String getName() {
		return "Wydrukuj ponownie wpłatę / wypłatę";
	}

	@Override
	public boolean isVisible() {
		return false;
	}

}
