/*
 * Creates SimpleInvoiceDocument item views over the session's document: a new line for the current
 * item, or an existing row for getItem.
 */
package unnamed;

public class LotDocumentFactory extends SaleItemAccessor{

	final VatInvoiceDocument session;
	
	public LotDocumentFactory( VatInvoiceDocument ld){ 
		
		super(ld);
		this.session = ld; 
	}

	/**
	 * Each call requests a line from newLsItem and builds a new view on it.
	 */
	public SimpleInvoiceDocument createEmptyDocument(){
		
		DocumentLineCopy lines = this.session.document.newLsItem();										
		return new SimpleInvoiceDocument(this.session, this.session.document, lines);
	}
	
	public SimpleInvoiceDocument createDocument(int row) throws DocumentException {
		
		// Any failure is rethrown as DocumentException keeping both the message and the cause.
		try{
			
			return new SimpleInvoiceDocument(this.session, this.session.document, row, this.session.withLots, this.session.pricingMode);
			
		} catch( Exception e ){ throw new DocumentException(e.getMessage(), e); }
	}
	
	@Override
	public DocumentItem getCurrentItem() {		
		return this.createEmptyDocument();
	}
	
	@Override
	public DocumentItem getItem(int row) throws DocumentException {
		return this.createDocument(row);
	}
	
}
