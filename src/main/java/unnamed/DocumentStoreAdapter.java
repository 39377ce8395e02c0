/*
 * Exposes a DocumentService as a BarcodeFormatStore by forwarding each call to it and turning
 * DbException into BarcodeFormatException with the same message and cause. Formats can be listed,
 * found, saved and removed, and the store reports itself writable.
 */
package unnamed;

import pl.com.galnolix.pos72db.ParsedCode;

class DocumentStoreAdapter implements BarcodeFormatStore {
   /**
    * Set once by the constructor; every method depends on it.
    */
   private DocumentService store = null;

   public void removeFormat(Value2 builder) throws BarcodeFormatException, DataException {
      try {
         store.deleteBarcodeFormat(builder);
      } catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }

   /**
    * Forwards with no wrapping, since no DbException is caught here.
    */
   public BarcodeFormat[] getFormats() {
      return store.getBarcodeFormats();
   }



   public BarcodeFormat findFormat(String s) throws BarcodeFormatException {
       try {
          return store.findBarcodeFormat(s);
       } catch (DbException ex) {
          throw new BarcodeFormatException(ex.getMessage(), ex);
       }
   }



   public boolean isReadOnly() {
      return false;
   }

   public void storeFormat(BarcodeFormat description) throws BarcodeFormatException {
      try {
         store.saveBarcodeFormat(description);
      }
      catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }

   public DocumentStoreAdapter(DocumentService store) {
      this.store = store;
   }

   /**
    * Parses the given text into a ParsedCode through the service.
    */
   public ParsedCode findTemplate(String docNo) throws BarcodeFormatException {
      try {
         return store.parseCode(docNo);
      } catch (DbException ex) {
         throw new BarcodeFormatException(ex.getMessage(), ex);
      }
   }
}
