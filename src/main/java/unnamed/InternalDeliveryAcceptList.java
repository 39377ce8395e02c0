/*
 * Lists internal deliveries awaiting acceptance; setStatus checks a privilege, reads the optional
 * comment texts for the delivery and correction document types, loads the chosen document and
 * builds a model according to its stored type. The model is switched to update mode and its view
 * is added to the frame as a new, selected tab. Exceptions from loading are shown as an info
 * message.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class InternalDeliveryAcceptList extends AbstractDocumentType {

	final BaseMainAppFrame owner;

	public InternalDeliveryAcceptList(Processor page, BaseMainAppFrame frame) {
		super(page);		
		owner = frame;
	}

	@Override
	public String getName() {				
		return UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_dostawy_wewnetrznej");
	}
	
	@Override
	public void setStatus(int index) {
		// The privilege check runs before the try, so nothing is read or loaded without the
		// privilege.
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalDeliveryCorrection, UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dostawy_wewnetrznej"))) return;
		try {
			// Empty text arrays and non-obligatory comments are the defaults that remain if
			// reading the document-type settings fails.
			String[] texts = new String[] {};
			boolean commentObligatory = false;
			String[] correctionTexts = new String[] {};
			boolean correctionCommentObligatory = false;
			// Any failure in this block is swallowed, and values assigned before it stay in place,
			// so the delivery texts may be set while the correction texts keep their defaults.
			try {			
				FieldAccessor documentType = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.INTERNAL_DELIVERY);
				ValueList3 column = documentType.getTable("Texts");			
				// Each Texts item is cast to String; an item that is not a string throws, and the
				// ignored catch below absorbs it.
				texts = new String[column.size()];
				for (int i = 0; i<column.size(); i++) texts[i] = (String) column.getItem(i);			
				// CommentObligatory is read only when the field is present, so a missing field
				// leaves the flag false.
				if (documentType.contains("CommentObligatory")) commentObligatory = documentType.getBoolean("CommentObligatory");	
				
				FieldAccessor correctionType = MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.INTERNAL_DELIVERY_CORRECTION);
				column = correctionType.getTable("Texts");
				correctionTexts = new String[column.size()];
				for (int i = 0; i<column.size(); i++) correctionTexts[i] = (String) column.getItem(i);
				if (correctionType.contains("CommentObligatory")) correctionCommentObligatory = correctionType.getBoolean("CommentObligatory");
			}
			catch(Exception ignore) {}
				
			Value2 documentId = source.getIdentifier(index, "DocId");					
			
			// Reads the document's type and descriptions; the DocumentType field decides which factory builds
			// the model.
			FieldAccessor masterTable = ((DocumentService) MainApplication.getDatabase()).openDocumentWithWaiter(documentId, null);			
			MiniMarketFunctions.checkDescriptions(masterTable);					
			ReceiptState model;
			int type = masterTable.getInteger("DocumentType");						
			
			final ReceiptFlags index2 = null;
			
			// Type 1023 builds the model from the identifier alone. Any other type reloads the
			// record and builds the model with code 1004, a new form panel, the auto-print setting
			// and the record's DocNumber.
			if (type == 1023) 		
				model = DocumentFactory2.createDocumentWithOrder(documentId, (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), DocumentType7.INTERNAL_DELIVERY, index2);		
			else {
				FieldAccessor record = ((DocumentService) MainApplication.getDatabase()).loadDocument(documentId, (AwaitableProgress) null);				
				model = DocumentFactory2.createDocumentWithOrderAndNote(record, documentId, (DocumentService)MainApplication.getDatabase(), MainApplication.getLogger(), MainApplication.getDisplayManager(), 1004, 
						VisualElementsFactory.createFormPanel(owner, false), DocumentType7.INTERNAL_DELIVERY, true, ApplicationContext.getSettings().isAutoPrint(), record.getString("DocNumber"));
			}
				
			// The model is opened in update mode before its view is created and added.
			model.setUpdateMode(true);
			owner.addTab(DocumentViewFactory.createViewWithOptionalTexts(owner, model, true, texts, commentObligatory, false, correctionTexts, correctionCommentObligatory), true);
			if (owner.getTabCount()>0) owner.selectTab(owner.getTabCount()-1);
		}
		catch (Exception e) {
			owner.showInfo(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad_podczas_odczytu_dokumentu_z_bazy"), e.getMessage());
		}
	}
	
	@Override
	public String getDescription(){
		return "Lista dostaw wewnętrznych do akceptacji";
	}

}
