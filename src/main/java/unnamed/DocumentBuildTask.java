/*
 * Loads a document of the given DocumentType7 from the backend on a worker thread and turns it
 * into a ClearingDocument with the factory for that type. Every failure, including an unhandled
 * type, ends as a DetailedException in error, and the finally block ends the progress.
 */
package unnamed;

class DocumentBuildTask
  implements Runnable
{
  ClearingDocument result = null;
  DetailedException error = null;
  private ProgressLogger done = null;
  private Value2 request = null;
  private DocumentType7 type = null;
  final ShiftRepository owner;
  
  DocumentBuildTask(ShiftRepository repository, ProgressLogger progress, Value2 key, DocumentType7 documentType)
  {
    owner = repository;
    request = key;
    done = progress;
    type = documentType;
  }
  
  @Override
  public void run()
  {
    try {
      // Each case fetches the record with getDocumentByType(type, request). A null type makes this
      // switch throw NullPointerException, and the Throwable handler turns that into error.
      switch (type) {
      case RECEIPT_REFUND: 
        result = DocumentFactory3.createReceiptRefund(ReceiptRefundFactory.createReturnEditorWithContext(owner.backend.getDocumentByType(type, request), owner));
        
        break;
      // Both invoice types use createReceiptView and differ only in the flag passed on: true here,
      // false for INVOICE_VAT.
      case INVOICE_FOR_CUSTUMER: 
        result = DocumentFactory3.createReceipt(ReceiptRefundFactory.createReceiptView(owner.backend.getDocumentByType(type, request)), true);
        
        break;
      case INVOICE_VAT: 
        result = DocumentFactory3.createReceipt(ReceiptRefundFactory.createReceiptView(owner.backend.getDocumentByType(type, request)), false);
        
        break;
      case PAY_OUT: 
      case PAY_IN: 
        // Pay-in and pay-out records are read first so their OperatorId value can be resolved to
        // an Operator2 through the repository.
        FieldAccessor document = owner.backend.getDocumentByType(type, request);
        Operator2 operator = owner.getOperator(document.getValue("OperatorId"));
        result = DocumentFactory3.createFromRecord(type, document, operator);
        
        break;
      case DELETED_RECEIPT: 
      case RECEIPT: 
        result = DocumentFactory3.createRefund(type, ReceiptRefundFactory.createReceiptFromRecord(owner.backend.getDocumentByType(type, request)));
        
        break;
      case RECEIPT_REFUND_INVOICE: 
        result = DocumentFactory3.createRefundInvoice(owner.backend.getDocumentByType(type, request), owner);
        
        break;
      case FORMULA: 
        result = DocumentFactory3.createStored(owner.backend.getDocumentByType(type, request), owner);
      }
      
      // Reached with result still null when the type matches no case above, or when a factory
      // returned null.
      if (result == null) {
        throw new RuleException(" Nieobsługiwany typ dokumentu ");
      }
    }
    catch (Throwable e) {
      error = new DetailedException(e.getMessage(), e);
      
      return;
    } finally {
      done.end();
    }
  }
}
