/*
 * For a cached RECEIPT, loads the full document and passes printerId together with a one-element
 * receipt array to the main window's createInvoice. A missing header or another type throws
 * RecordActionException. Other failures are printed and replaced by a new exception without the
 * cause.
 */
package unnamed;

class ReceiptPrintToDeviceCommand implements RecordAction {

	private ReceiptTableModel3 documentCache = null;
	private DocumentService5 documentService = null;
	private Value2 printerId = null;
	

	public ReceiptPrintToDeviceCommand(ReceiptTableModel3 documentCache, DocumentService5 documentService, Value2 printerId) {
		super();
		
		this.documentCache = documentCache;
		this.documentService = documentService;
		this.printerId = printerId;
	}

	@Override
	public void perform(Value2 recordId) throws RecordActionException {
		
		ReceiptInfo3 header = (ReceiptInfo3) documentCache.findItemByKey(recordId);		
		
		try {
		
			if (header!=null) {

				if (header.receiptType()==DocumentType7.RECEIPT) {

					Receipt5 document = documentService.getCashBoxCounts(recordId);

					ApplicationContext.getMainWindow().createInvoice(printerId, new Receipt5[]{document});

				} else {

					throw new RecordActionException("Wskazany dokument nie jest paragonem");
				}
			} else {

				throw new RecordActionException("Brak dokumentu w buforze");
			}
		
		} catch (RecordActionException e) {
			
			throw e;
		
		} catch (DetailedException e) {
			
			e.printStackTrace();
			
			throw new RecordActionException("Błąd odczytu dokumentu");
			
		} catch (Throwable th) {
			
			th.printStackTrace();
			
			throw new RecordActionException("Polecenie niedostępne"); 
		}
	}
}
