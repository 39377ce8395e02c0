package unnamed;

/**
 * Base for item holders that keep the document, the service and a flag fixed at construction;
 * subclasses fill the items array.
 */
abstract class AbstractReceiptBase implements ItemHolder {
   protected NamedIntValue[] items;
   protected DeliveryDocument docType;
   protected ReceiptDocumentService service;
   protected boolean flag;

   AbstractReceiptBase(DeliveryDocument docType, ReceiptDocumentService service, boolean flag) {
      this.docType = docType;
      this.service = service;
      this.flag = flag;
   }

   /**
    * Accepts any count and ignores it; the items array is never resized here.
    */
   @Override
   public void setItemCount(int count) {
   }
}
