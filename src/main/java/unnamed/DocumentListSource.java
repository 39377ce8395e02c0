/*
 * Supplies the list of issued documents to a selection view. The texts come from Messages2, the
 * name ends with the selected register's limit, and getCategory hands out the ReceiptDocumentList.
 * When an entry is chosen, setStatus reads that document's id and type and opens it in a new
 * navigator tab, as a receipt panel or as a cash document view. Read errors are shown as a message
 * instead of being thrown.
 */
package unnamed;

class DocumentListSource implements DocumentRecord3 {

	final ReceiptDocumentList documents;
	
	final DocumentsListener parentAction;
	
	DocumentListSource(DocumentsListener parentAction, ReceiptDocumentList documents) {
		this.parentAction = parentAction;
		this.documents = documents;
	}

	@Override
	public String getCode() {
		return Messages2.getInstance().getString("TVEPosStateDialog.Wybierz_dokument"); //$NON-NLS-1$
	}

	@Override
	public String getName() {
		// parentAction.dialog.selectedRegister has to be non-null here; its limit is appended
		// straight after the localized text.
		return Messages2.getInstance().getString("TVEPosStateDialog.Lista_wystawionych_paragonow_i_innych_dokumentow") + parentAction.dialog.selectedRegister.getLimit(); //$NON-NLS-1$
	}

	@Override
	public String getDescription() {
		return Messages2.getInstance().getString("TVEPosStateDialog.Lista_dokumentow"); //$NON-NLS-1$
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void setStatus(int status) {
	       try {     

	            // status is handed to selectReceipt as the chosen row, and the type is read
	            // afterwards, so both refer to the same selection.
	            Value2 id = documents.selectReceipt(status);
	        	        	
	        	DocumentType7 type = documents.getSelectedType();
	        	
	        	// These four types open in DocumentReceiptPanel; every other type, including any
	        	// not listed, falls through to CashDocumentView.
	        	if (type == DocumentType7.RECEIPT || type == DocumentType7.DELETED_RECEIPT || type == DocumentType7.RECEIPT_REFUND || type == DocumentType7.INVOICE_FOR_CUSTUMER) {
	        		// Both count lookups go through documentService and may throw, which the two
	        		// catch blocks below turn into a message.
	        		DocumentReceiptPanel receiptPanel = new DocumentReceiptPanel(parentAction.dialog.navigator, parentAction.dialog.documentService, parentAction.dialog.documentService.getCashDrawerCounts(id, type), parentAction.dialog.documentService.getCashierCounts());
	        		receiptPanel.setParent(parentAction.dialog.getOwner());
	        		parentAction.dialog.navigator.showTab(receiptPanel, true);
	        	} else {

	            	CashDocumentView documentView = 
	                	new CashDocumentView(parentAction.dialog.navigator, parentAction.dialog.documentService.getCashDrawerCounts(id, type));
	            	
	            	documentView.setParentView(parentAction.dialog.getOwner());
	            	
	                parentAction.dialog.navigator.showTab(documentView, true);
	        		
	        	}
				
			} catch (DataException ex) {
	        	parentAction.dialog.navigator.showMessage(Messages2.getInstance().getString("TVEPosStateDialog.Blad_przy_odczycie_dokumentu_paragonu"), ex.getMessage()); //$NON-NLS-1$
			} catch (DetailedException ex) {
	        	parentAction.dialog.navigator.showMessage(Messages2.getInstance().getString("TVEPosStateDialog.Blad_przy_odczycie_dokumentu_paragonu"), ex.getMessage()); //$NON-NLS-1$
	        }
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public Processor getCategory() {
		return documents;
	}

	@Override
	public boolean matches(DocumentItem5[] designators) {
		return false;
	}

	@Override
	public boolean isLocked() {
		return true;
	}
	
	@Override
	public boolean isVisible(){
		return false;
	}

	@Override
	public String getNote() {
		return null;
	}
}
