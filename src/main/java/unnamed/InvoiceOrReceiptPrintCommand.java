/*
 * Looks up a document header in the cache and prints according to its type. A RECEIPT is loaded
 * through documentService and reprinted with a fresh id from UdrIdFactoryProvider and the current
 * time. An INVOICE_FOR_CUSTUMER is printed by its id with both flags false. Any other type, or a
 * missing header, throws RecordActionException.
 */
package unnamed;

class InvoiceOrReceiptPrintCommand implements RecordAction {

	private ReceiptTableModel3 documentCache = null;
	private DocumentService5 documentService = null;
	

	public InvoiceOrReceiptPrintCommand(ReceiptTableModel3 documentCache, DocumentService5 documentService) {
		super();
		
		this.documentCache = documentCache;
		this.documentService = documentService;
	}

	@Override
	public void perform(Value2 recordId) throws RecordActionException {
		
		ReceiptInfo3 header = (ReceiptInfo3) documentCache.findItemByKey(recordId);		
		
		try {
		
			if (header!=null) {

				DocumentType7 type = header.receiptType();

				if (type==DocumentType7.RECEIPT) {

					Receipt5 document = documentService.getCashBoxCounts(recordId);

					ApplicationContext.getMainWindow().reprintReceipt(document, UdrIdFactoryProvider.create(), DateFactory.now().get());

				} else if (type==DocumentType7.INVOICE_FOR_CUSTUMER) {

					ApplicationContext.getMainWindow().printInvoice(recordId, false, false);
					
				} else {

					throw new RecordActionException("Wskazany dokument nie jest paragonem");
				}
			} else {

				throw new RecordActionException("Brak dokumentu w buforze");
			}
		
		} catch (RecordActionException e) {
			
			throw e;
		
		} catch (DetailedException e) {
			
			// The original exception is only printed; the exception thrown below does not carry it
			// as a cause.
			e.printStackTrace();
			
			throw new RecordActionException("Błąd odczytu dokumentu");
			
		} catch (Throwable th) {
			
			th.printStackTrace();
			
			throw new RecordActionException("Polecenie niedostępne"); 
		}
	}
}
