/*
 * Lists customer orders and opens a chosen one in a new tab as a locked document built from its
 * database record; the title depends on the program edition. setStatus loads the record for the
 * row's DocId, checks its descriptions, builds an inactive receipt document and decides whether it
 * counts as a logistics order. That flag and the stored column values are passed to the table
 * view.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pos72db.RecordTypeCodes;

class InternalOrderPicker2 extends AbstractDocumentType {

	final BaseMainAppFrame listDialog;

	public InternalOrderPicker2(Processor processor, BaseMainAppFrame listDialog) {
		super(processor);
		this.listDialog = listDialog;
	}

	/**
	 * MiniMarket and PcPos7GastronomNet show the plain order title; every other edition shows the
	 * internet order title.
	 */
	@Override
	public String getName() {
		if (MainApplication.getAppMode() == ProgramEdition.MiniMarket
			|| MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet) {
			return "Wybierz dokument zamówienia od odbiorcy";
		} else {
			return "Wybierz dokument zamówienia internetowego od odbiorcy";
		}
	}

	@Override
	public void setStatus(int row) {
		try {
			Value2 docId = source.getIdentifier(row, "DocId");

			FieldAccessor q = ((DocumentService)MainApplication.getDatabase()).loadDocument(docId, (AwaitableProgress) null);

			MiniMarketFunctions.checkDescriptions(q);

			ReceiptState doc = DocumentFactory2.createDocumentFromQuery(
				q,
				(DocumentService)MainApplication.getDatabase(),
				MainApplication.getLogger(),
				MainApplication.getDisplayManager(),
				DocumentType7.INACTIVE_RECEIPT);

			// The order is shown for preview only: it is locked before the view is created from it.
			doc.setLocked(true);

			// Stays false unless the test below succeeds; an exception during the test is only
			// printed.
			boolean isLogisticOrder = false;

			try {
				// Because && binds tighter than ||, the flag is set either for type 33 with status
				// 1, or for status 0 when logistics is enabled and attributes 126 and 139 are both
				// unset, so a type 5 document with status 0 can qualify through the second branch.
				if (doc != null && doc.getDocumentType() == 33 && doc.getStatus() == 1
					|| doc.getStatus() == 0 &&
						MainApplication.getDatabase().getConfig().isLogisticsEnabled()
							&& doc.getAttribute(126) == null
							&& doc.getAttribute(139) == null)
					isLogisticOrder = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			DocumentOptions options = MiniMarketFunctions.loadDocumentTexts(DocumentType7.INTERNAL_ORDER);

			// The column values object built here captures the document that is current in the
			// document list at this moment.
			AbstractDocumentForm view = DocumentViewFactory.createTableView(
				listDialog,
				doc,
				options.columns,
				options.enabled,
				new DocumentColumnValues(RecordTypeCodes.code33Active),
				false,
				isLogisticOrder);

			// The view was appended last, so selecting the last index brings it to the front;
			// errors from anywhere above are printed and reported in an info box.
			listDialog.addTab(view, true);
			if (listDialog.getTabCount() > 0) listDialog.selectTab(listDialog.getTabCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			listDialog.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}

	@Override
	public String getDescription() {
		return "Lista zamówień od odbiorcy";
	}

}
