/*
 * Lists external deliveries awaiting acceptance; setStatus checks a privilege, loads the chosen
 * row's document, builds a receipt model and adds it to the owning frame as a new, selected tab.
 * The row's Type column decides which factory builds the model. Any exception raised after the
 * check is printed and reported as an info message, not rethrown.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ExternalDeliveryAcceptList extends AbstractDocumentType {

	final BaseMainAppFrame owner;

	public ExternalDeliveryAcceptList(Processor page, BaseMainAppFrame frame) {
		super(page);		
		owner = frame;
	}

	@Override
	public String getName() {				
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_akceptacji_dostawy_zewnetrznej");				
	}
	
	@Override
	public void setStatus(int index) {
		try {
			// Without the privilege the method returns before anything is loaded or opened.
			if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.externalDeliveryCorrection, UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dostawy_zewnetrznej"))) return;
			
			Value2 documentId = source.getIdentifier(index, "DocId");		
			// The master record is loaded with no progress callback, and its descriptions are
			// checked before any model is built from it.
			FieldAccessor masterTable = ((DocumentService) MainApplication.getDatabase()).loadDocument(documentId, (AwaitableProgress) null);
			MiniMarketFunctions.checkDescriptions(masterTable);
			
			ReceiptState model;
			int type = source.getInteger(index, "Type");
			
			final ReceiptFlags index2 = null;
			
			// Type 1024 builds the model from the identifier alone, with the waiting-delivery type
			// and null flags. Any other type builds it from the loaded master record, with code
			// 1008, a new form panel, the auto-print setting and the record's DocNumber.
			if (type == 1024)
				model = DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.WZ_OCZEKUJACE, index2);
			else 
				model = DocumentFactory2.createDocumentWithOrderAndNote(masterTable, documentId, (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), 1008, 
						VisualElementsFactory.createFormPanel(owner, false), DocumentType7.EXTERNAL_DELIVERY, true, ApplicationContext.getSettings().isAutoPrint(), masterTable.getString("DocNumber"));
				
			DocumentOptions documentType2 = MiniMarketFunctions.loadDocumentTexts(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
			owner.addTab(DocumentViewFactory.createOrderView(owner, model, true, documentType2.columns, documentType2.enabled, false), true);
			// The guard skips selection when the frame has no tabs; after a successful add the new
			// tab is the last one.
			if (owner.getTabCount()>0) owner.selectTab(owner.getTabCount()-1);			
		}
		catch(Exception e) {
			e.printStackTrace();
			owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}
	
	@Override
	public String getDescription(){
		return "Lista dostaw zewnętrznych do akceptacji";
	}

}
