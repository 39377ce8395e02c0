/*
 * Wraps a DocumentContainer of external delivery documents as a selectable list. When an item is
 * chosen, select loads that item's document, builds an internal-delivery-correction model from it
 * and adds an invoice view to the frame as a new, selected tab. Errors are printed and shown as an
 * info message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ExternalDeliveryList implements Selectable {

	final BaseMainAppFrame owner;
	private DocumentContainer model;
	/**
	 * Holds the same frame as owner; select creates its views and reports its messages through
	 * this field.
	 */
	private BaseMainAppFrame table;

	public ExternalDeliveryList(DocumentContainer model, BaseMainAppFrame frame) {
		this.owner = frame;
		this.model = model;
		table = frame;
	}

    public DocumentContainer getDocument() {
        return model;
    }
    
    public String getName() {				
    	return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz");
    }
    
    public String getCode() {				
    	return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_dostawy_zewnetrznej");
    }
    
	public void select(int index) {
		try {
			Value2 documentId = model.getItem(index).getItemId();
			FieldAccessor record = ((DocumentService) MainApplication.getDatabase()).loadDocument(documentId, (AwaitableProgress) null);			
			MiniMarketFunctions.checkDescriptions(record);
			
			ReceiptState documentVO = DocumentFactory2.createDocumentFromQueryWithLedger(record, (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY_CORRECTION);							
			// Price fields are shown only when the session reports the privilege as AVAILABLE; any
			// other status hides them.
			boolean extended = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showPriceFieldsOnExternalDelivery) == AvailabilityStatus.AVAILABLE;
			
			table.addTab(DocumentViewFactory.createInvoiceView(table, documentVO, true, extended), true);
			if (table.getTabCount()>0) table.selectTab(table.getTabCount()-1);
		}
		catch(Exception e) {
			e.printStackTrace();
			table.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}
}
