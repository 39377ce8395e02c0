/*
 * Prints a cached document only when its header type is RECEIPT, loading the full receipt through
 * documentService first. A missing header or another type throws RecordActionException with a
 * message. Read failures (DetailedException) and other failures are printed, then rethrown as new
 * exceptions that do not carry the original.
 */
package unnamed;

class ReceiptPrintCommand implements RecordAction {

    private ReceiptTableModel3 documentCache = null;
    private DocumentService5 documentService = null;

    public ReceiptPrintCommand(ReceiptTableModel3 documentCache, DocumentService5 documentService) {
        super();

        this.documentCache = documentCache;
        this.documentService = documentService;
    }

    @Override
    public void perform(Value2 recordId) throws RecordActionException {

        ReceiptInfo3 header = (ReceiptInfo3) documentCache.findItemByKey(recordId);

        try {

            if (header != null) {

                if (header.receiptType() == DocumentType7.RECEIPT) {

                    Receipt5 document = documentService.getCashBoxCounts(recordId);

                    ApplicationContext.getMainWindow().printReceipt(document);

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
