package unnamed;

import pl.com.galnolix.pos72db.ParsedCode;

/**
 * Passes format storage to the document service and wraps every DbException in a
 * BarcodeFormatException that keeps the message and cause.
 */
class DocumentStoreAdapter implements BarcodeFormatStore {
   private DocumentService store = null;

   public void storeRecord(Value2 builder) throws BarcodeFormatException {
      try {
         store.storeRecord(builder);
      } catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }

   /**
    * Unlike the other members this neither catches nor wraps, so any failure reaches the caller
    * unchanged.
    */
   public BarcodeFormat[] getAllRecords() {
      return store.getFormats();
   }



   public BarcodeFormat findRecord(String s) throws BarcodeFormatException {
       try {
          return store.findFormat(s);
       } catch (DbException ex) {
          throw new BarcodeFormatException(ex.getMessage(), ex);
       }
   }



   /**
    * Always writable; saves go straight through to the service.
    */
   public boolean isReadOnly() {
      return false;
   }

   public void saveRecord(BarcodeFormat description) throws BarcodeFormatException {
      try {
         store.saveFormat(description);
      }
      catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }

   public DocumentStoreAdapter(DocumentService store) {
      this.store = store;
   }

   public ParsedCode getRecordByName(String docNo) throws BarcodeFormatException {
      try {
         ParsedCode match = store.findParsedCode(docNo);
         return match;
      } catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }
}
