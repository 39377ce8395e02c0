/*
 * Reads a document list for a date range from the bridge's store as a Runnable, choosing the store
 * query by document type. The view goes to result and any failure to error, and the progress ends
 * in the finally block either way.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

class ReceiptCreateTask implements Runnable {

   RefreshableView result = null;
   DetailedException error = null;
   private CalendarDate dateFrom = null;
   private CalendarDate dateTo = null;
   private String filterA = null;
   private String filterB = null;
   private ProgressLogger progress = null;
   private DocumentType7 type;
   private Value2 value;
   final PaymentBridge bridge;

   ReceiptCreateTask( PaymentBridge owner, DocumentType7 type, CalendarDate from, CalendarDate dateTo,
         ProgressLogger p, Value2 value ) {
      this.bridge = owner;
      this.type = DocumentType7.RECEIPT;
      this.value = null;
      this.progress = p;
      this.dateFrom = from;
      this.dateTo = dateTo;
      this.type = type;
      this.value = value;
   }

   @Override
   public void run() {
      try {
         // The type picks the query: the two refund types use the Alt reads, external release
         // reads the plain range, pay-in reads linked records, and any other type falls to the
         // default receipt list with value.
         switch( this.type ) {
            case RECEIPT_EXTERNAL_RELEASE:
               this.result = this.bridge.store.readDocumentsByRange( this.dateFrom, this.dateTo, this.filterA, this.filterB, null );
               break;
            case RECEIPT:
               // Outside the PosAdmin edition the store's current record is passed as the fifth
               // argument; in PosAdmin null is passed instead.
               this.result = this.bridge.store.readReceiptList( this.dateFrom, this.dateTo, this.filterA, this.filterB,
                     MainApplication.getAppMode() != ProgramEdition.PosAdmin ? this.bridge.store.getCurrentRecord() : null,
                     this.value );
               break;
            case INVOICE_FOR_CUSTUMER:
               // Unlike RECEIPT and the default case, this call passes no value argument.
               this.result = this.bridge.store.readReceiptList( this.dateFrom, this.dateTo, this.filterA, this.filterB, null );
               break;
            case RECEIPT_REFUND:
               this.result = this.bridge.store.readReceiptListAlt( this.dateFrom, this.dateTo, this.filterA, this.filterB, null );
               break;
            case RECEIPT_REFUND_INVOICE:
               this.result = this.bridge.store.readDocumentsByRangeAlt( this.dateFrom, this.dateTo, this.filterA, this.filterB, null );
               break;
            case PAY_IN:
               this.result = this.bridge.store.getRecordsLinked( this.dateFrom, this.dateTo, this.filterA, this.filterB, null );
               break;
            default:
               this.result = this.bridge.store.readReceiptList( this.dateFrom, this.dateTo, this.filterA, this.filterB, null, this.value );
         }
      } catch ( DetailedException ex ) {
         this.error = ex;
      } catch ( RuntimeException ex ) {
         this.error = new DetailedException( ex.getMessage(), ex );
      } finally {
         // Ends the progress even when a query fails.
         this.progress.end();
      }

   }
}
