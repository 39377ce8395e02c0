/*
 * Handles the row actions of a combined document list: setStatus opens the document at a row and
 * setType prints it. Both read the row's "docId", load that document through the database service,
 * read its integer "DocumentType" and switch on that code to the open or print helper for that
 * kind of document. A code with no case does nothing in either method. Failures in the lookup are
 * printed and reported to the user through parentWindow. The optional toolbarButton is touched
 * only after a receipt-style document is opened.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DocumentSummaryPicker extends AbstractDocumentType {

	/**
	 * Stays null until setToolbarButton is called, so setStatus checks it before use.
	 */
	DocumentListPanel2 toolbarButton = null;

	/**
	 * Owner window passed to every open helper and used for the error dialogs.
	 */
	final MainAppFrame parentWindow;

	public DocumentSummaryPicker(Processor p, MainAppFrame mainWindow) {
		super(p);
		parentWindow = mainWindow;
	}

	@Override
	public String getCode() {
		return "Otwórz";
	}

	@Override
	public String getName() {
		return "Zbiorcza lista dokumentów ";
	}

	@Override
	public String getDescription() {
		return "Zbiorcza lista dokumentów ";
	}

	@Override
	public void setStatus(int i) {
		try {
			// Row i of the source supplies the identifier under the key "docId". That identifier
			// is used both to look up the type and to open the document.
			Value2 value = this.source.getIdentifier(i, "docId");

			// The document is loaded only to read its type code, with no progress object passed.
			// Case 33 loads it a second time.
			int docType = ((DocumentService) MainApplication
					.getDatabase()).loadDocument(value, (AwaitableProgress) null).getInteger(
					"DocumentType");

			// There is no default branch. A type code not listed here, for example 2, leaves the
			// method silently with nothing opened.
			switch (docType) {
			case 1:
			case 13:
			case 14:
			case 15:
				// Failures from showDocumentItem are caught here only so they stop at this point.
				// They are only printed.
				try {
					MiniMarketFunctions.showDocumentPreview(parentWindow, value, docType);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 8:
			case 9:
			case 12:
				MiniMarketFunctions.openReceiptDocument(value, parentWindow);
				// After a receipt, invoice or correction is opened, the toolbar button's modal
				// flag is cleared, but only if a button was registered.
				if (toolbarButton != null) {
					toolbarButton.setModal(false);
				}
				break;
			case 31:
				DocumentListActions.issueVatInvoice(value, parentWindow);
				break;
			case 33:
				// Unlike the other branches, this one passes the full loaded field set rather than
				// the identifier, so the document is read again here.
				MiniMarketFunctions.openCustomerOrder(
						((DocumentService) MainApplication.getDatabase()).loadDocument(value, (AwaitableProgress) null),
						parentWindow, false);
				break;
			case 1001:
				MiniMarketFunctions.openExternalDeliveryDocument(value, parentWindow);
				break;
			case 1002:
				MiniMarketFunctions.openInternalDeliveryDocument(value, parentWindow);
				break;
			case 1003:
				MiniMarketFunctions.openInternalOrderDocument(value, parentWindow);
				break;
			case 1004:
				MiniMarketFunctions.openInternalDeliveryCorrectionDocument(value, parentWindow);
				break;
			case 1005:
				MiniMarketFunctions.openInventoryDocument(value, parentWindow);
				break;
			case 1007:
				MiniMarketFunctions.openWasteDocument(value, parentWindow);
				break;
			case 1008:
				MiniMarketFunctions.openExternalDeliveryCorrectionDocument(value, parentWindow);
				break;
			case 1009:
				MiniMarketFunctions.openInternalIssueDocument(value, parentWindow);
				break;
			case 1012:
				MiniMarketFunctions.openExternalOrderDocument(value, parentWindow);
				break;
			case 1015:
				MiniMarketFunctions.openExternalIssueDocument(value, parentWindow);
				break;
			}

		} catch (Exception ex)

		{
			// Errors are printed to the console and shown to the user.
			ex.printStackTrace();
			// The message is built by concatenation, so a null exception message shows as the text
			// "null".
			parentWindow.showInfo("Błąd", "Nie udało się otworzyć dokumentu: " + ex.getMessage());
		}
	}

	@Override
	public boolean isLocked() {
		// Returns false, so rows in this list are not locked.
		return false;
	}

	@Override
	public void setType(int i) {
		// Print action. It dispatches on the same type codes as setStatus, each to the print
		// helper of that document type.
		try {
			Value2 value = this.source.getIdentifier(i, "docId");
			// This is the same row lookup and type read as in setStatus, repeated for printing.
			int docType = ((DocumentService) MainApplication.getDatabase()).loadDocument(value, (AwaitableProgress) null).getInteger(
					"DocumentType");
			// Print routing differs from opening in a few places. Code 8 gets its own correction
			// reprint, while 9 and 12 share the invoice-to-receipt reprint. Code 31 prints
			// nothing.
			switch (docType) {
			case 1:
			case 13:
			case 14:
			case 15:
				ApplicationContext.getMainWindow().reprintDocument(value, docType);
				break;
			case 8:
				ApplicationContext.getMainWindow().reprintReceiptCorrection(value);
				break;
			case 9:
			case 12:
				ApplicationContext.getMainWindow().reprintInvoiceToReceipt(value, false, false);
				break;
			case 31:
				// A VAT invoice is not printed here. The user is only told to print it from within
				// the document.
				parentWindow.showInfo("Uwaga", "Wydruk faktury VAT możliwy jest z poziomu dokumentu.");
				break;
			case 33:
				MiniMarketFunctions.printCustomerOrder(value);
				break;
			case 1001:
				MiniMarketFunctions.printExternalDelivery(value);
				break;
			case 1002:
				MiniMarketFunctions.printInternalDelivery(value);
				break;
			case 1003:
				MiniMarketFunctions.printInternalOrder(value);
				break;
			case 1004:
				MiniMarketFunctions.printInternalDeliveryCorrection(value);
				break;
			case 1005:
				// Of the print helpers, only the inventory print also receives the owner window.
				MiniMarketFunctions.printInventory(value, parentWindow);
				break;
			case 1007:
				MiniMarketFunctions.printWaste(value);
				break;
			case 1008:
				MiniMarketFunctions.printExternalDeliveryCorrection(value);
				break;
			case 1009:
				MiniMarketFunctions.printInternalIssue(value);
				break;
			case 1012:
				MiniMarketFunctions.printExternalOrder(value);
				break;
			case 1015:
				MiniMarketFunctions.printExternalIssue(value);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			parentWindow.showInfo("Błąd", "Nie udało się wydrukować dokumentu: " + ex.getMessage());
		}
	}

	@Override
	public String getNote() {
		// HTML label with a line break between the two words.
		return "<HTML>Wydrukuj<br/>dokument";
	}

	public void setToolbarButton(DocumentListPanel2 toolbarButton) {
		this.toolbarButton = toolbarButton;
	}
}
