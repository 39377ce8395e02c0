/*
 * Lists reclamation documents and, when one is chosen, loads it from the database, adds the
 * current operator and shift, builds an inactive receipt from the result and opens it in a new
 * reclamation tab on the frame.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReclamationDocumentList extends AbstractDocumentType {

	final BaseMainAppFrame frame;
	
	public ReclamationDocumentList(Processor page, BaseMainAppFrame frame) {
		super(page);
		this.frame = frame;
	}

	@Override
	public String getName() {
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybieranie_dokumentu_reklamacji");
	}

	@Override
	public void setStatus(int index) {
		try {
			// Steps run in order: load the fields, check descriptions, merge in OperatorId and
			// ShiftId, create the receipt, then load the RECLAMATION column options for the view.
			Value2 docId = source.getIdentifier(index, "DocId");
			FieldAccessor fields = ((DocumentService) MainApplication.getDatabase()).loadDocument(docId, null);
			MiniMarketFunctions.checkDescriptions(fields);
			Cashier cashier = MainApplication.getCoreService().getCashier();
			FieldStruct u = new FieldStruct();
			u.setIdentifier("OperatorId", cashier.getSettings().getOperatorId());
			u.setIdentifier("ShiftId", cashier.getSettings().getShiftId());
			ReceiptState jp = DocumentFactory2.createDocumentFromQuery(
					DataUtils.merge( fields, u ),
					(DocumentService) MainApplication.getDatabase(),
					MainApplication.getLogger(),
					MainApplication.getDisplayManager(),
					DocumentType7.INACTIVE_RECEIPT);
			DocumentOptions or = MiniMarketFunctions.loadDocumentTexts(DocumentType7.RECLAMATION);
			// The tab is added first, and the last index is then selected, which is where the new
			// tab sits.
			frame.addTab(DocumentViewFactory.createReclamationView(frame, jp, false, false, true, false, or.columns, or.enabled), true);

			if(frame.getTabCount() > 0 )
				frame.selectTab(frame.getTabCount()-1);

		} catch (Exception e){
			// Any failure along the way shows an error dialog with the exception message instead
			// of opening a tab.
			frame.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"),e.getMessage());
			e.printStackTrace();
		}		
	}

	@Override
	public String getDescription() {
		return "Lista dokumentów reklamacji";
	}

}
