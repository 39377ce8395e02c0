/*
 * Lists complaint documents and, when a row is picked, loads that record, rebuilds it as a refund
 * receipt and opens a complaint view for it in a new tab of the owning frame. setStatus reads the
 * row's DocId, loads the record and passes it to openReclamation. openReclamation decides whether
 * the view starts in automatic refund mode: it is on for the TO_REFUND filter, otherwise it
 * depends on a single lot link to an earlier document. searchByNumber instead opens a number-entry
 * panel and reports whether the prompt was accepted. Load and build errors are printed and shown
 * in an info box rather than rethrown.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ComplaintDocumentPicker extends AbstractDocumentType {

	final ClaimFilter refundMode;
	final BaseMainAppFrame listDialog;

	/**
	 * refundMode selects how the opened view handles refunds, and listDialog is the frame that
	 * receives the new tab and any error message.
	 */
	public ComplaintDocumentPicker(Processor processor, ClaimFilter refundMode, BaseMainAppFrame listDialog) {
		super(processor);
		this.refundMode = refundMode;
		this.listDialog = listDialog;
	}

	@Override
	public String getCode() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
	}
	
	@Override
	public String getName() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_reklamacji");		
	}
	
	@Override
	public String getDescription() {
		return "Lista dokumentów: reklamacji";
	}

	/**
	 * Builds the refund document from a loaded query and opens it in a new tab; only
	 * DocumentException is caught here, other exceptions reach setStatus.
	 */
	private void openReclamation(FieldAccessor q) throws DataException, DbException {

		try {
			ReceiptState doc = DocumentFactory2.createDocumentFromQuery(
				q,
				(DocumentService)MainApplication.getDatabase(),
				MainApplication.getLogger(),
				MainApplication.getDisplayManager(),
				DocumentType7.RECEIPT_REFUND);

			DocumentOptions config = MiniMarketFunctions.loadDocumentTexts(DocumentType7.RECLAMATION);
			// Starts as manual; only the branches below can switch it to automatic.
			boolean automaticRefundMode = false;

			// With the TO_REFUND filter the lot link is never examined and the document's source
			// id stays as loaded.
			if (refundMode == ClaimFilter.TO_REFUND)
				// jeżeli jesteśmy w trybie reklamacji do załatwienia, ustaw tryb
				// reklamacji na automatyczny
				automaticRefundMode = true;

			else if (doc.getOrigin() == 4) {
				// pojedyncze powiązanie typu 6: szukamy dokumentu z nim związanego
				try {
					LotInfo[] lots = doc.getLots();

					// Only a document with exactly one lot whose quantity is 6 is followed; any
					// other lot layout keeps manual mode and leaves the source id unset.
					if (lots.length == 1 &&
						lots[0].getLotQuantity() == 6) {

						Value2 docId = lots[0].getLotId();
						if (docId != null && !docId.isNull()) {
							// Only the first entry of the lookup for that lot id is used.
							Value2 lotActivationRef = ((DocumentService)MainApplication.getDatabase())
								.findLots(docId, true, 2)[0];

							if (lotActivationRef != null && !lotActivationRef.isNull()) {
								ReceiptState oldDoc = DocumentFactory2.createDocumentFromQuery(
									((DocumentService)MainApplication.getDatabase()).loadDocument(lotActivationRef, (AwaitableProgress) null),
									(DocumentService)MainApplication.getDatabase(),
									MainApplication.getLogger(),
									MainApplication.getDisplayManager(),
									DocumentType7.RECEIPT_REFUND);

								// The earlier document becomes this refund's source only when its
								// type is 8; for other types the refund keeps no source link.
								if (oldDoc.getDocumentType() == 8)
									doc.setSourceId(oldDoc.getId());

							} else {
								// No linked document was found for the lot, so the refund view
								// opens in automatic mode.
								automaticRefundMode = true;
							}
						}
					}
				} catch (DbException e) {
					// A database failure while following the link is only printed; the view still
					// opens with the mode and source set so far.
					e.printStackTrace();
				}
			}

			AbstractDocumentForm view = DocumentViewFactory.createReclamationView(
				listDialog,
				doc,
				false,
				false,
				false,
				automaticRefundMode,
				config.columns,
				config.enabled);

			listDialog.addTab(view, true);
			// The view was appended last, so selecting tab count minus one brings it to the front,
			// and the count check avoids selecting index -1.
			if (listDialog.getTabCount() > 0) listDialog.selectTab(listDialog.getTabCount() - 1);
		} catch (DocumentException e) {
			listDialog.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
			e.printStackTrace();
		}
    }

	@Override
	public void setStatus(int row) {
		try {
			// The DocId column of the picked row identifies the record; any failure from here
			// through openReclamation ends in the info box below.
			Value2 docId = source.getIdentifier(row, "DocId");

			FieldAccessor q = ((DocumentService)MainApplication.getDatabase()).loadDocument(
				docId,
				(AwaitableProgress) null);

			openReclamation(q);

		} catch (Exception e) {
			e.printStackTrace();
			listDialog.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}

	public boolean searchByNumber() {
		// The prompt receives this picker and records in its accepted flag whether a number was
		// confirmed; that flag is read after showTab returns.
		DocumentNumberPrompt docNoPrompt = new DocumentNumberPrompt(this);

		VEBarcodeDialog dialog = ComponentFactory.createSelectionPanel(
			listDialog,
			docNoPrompt, UiMessages.getInstance().getString("TMiniMarketFunctions.Podaj_numer_dokumentu"), false);

		listDialog.showTab(dialog, true);

		return docNoPrompt.accepted;
	}
}
