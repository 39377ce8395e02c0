/*
 * Lists recipe documents and opens a chosen one in a new tab. setStatus loads the record for the
 * row's DocId, builds it as a FORMULA document through the retail factory method and shows it in a
 * transfer view.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RecipeDocumentPicker extends AbstractDocumentType {

	final BaseMainAppFrame listDialog;

	public RecipeDocumentPicker(Processor processor, BaseMainAppFrame listDialog) {
		super(processor);
		this.listDialog = listDialog;
	}

	@Override
	public String getCode() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
	}

	@Override
	public String getName() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_formuly");
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów: receptury";
	}

	@Override
	public void setStatus(int row) {
		try {
			Value2 docId = source.getIdentifier(row, "DocId");

			Checkable q = DocumentFactory2.createDocumentFromQueryRetail(
				((DocumentService)MainApplication.getDatabase()).loadDocument(docId, (AwaitableProgress) null),
				(DocumentService)MainApplication.getDatabase(),
				MainApplication.getLogger(),
				MainApplication.getDisplayManager(),
				DocumentType7.FORMULA);

			// The transfer view is created without a parent view, with an empty string array and
			// with both flags false.
			AbstractDocumentForm view = DocumentViewFactory.createTransferView(
				null,
				listDialog,
				q,
				false,
				new String[0],
				false);

			listDialog.addTab(view, true);
			// The new tab is appended last, so selecting index count minus one shows it; any
			// failure above is printed and reported in an info box.
			if (listDialog.getTabCount() > 0) listDialog.selectTab(listDialog.getTabCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
			listDialog.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}

}
