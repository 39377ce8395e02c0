/*
 * Copies a PaymentForm3's details, method and name into fields when constructed; the defaults set
 * first are replaced straight away, so source must not be null.
 */
package unnamed;

class ItemInfo2 {
   private Value2 receipt;
   PaymentFormType detailType;
   String description;
   private PaymentForm3 source;
   final InvoiceDialog owner;

   public ItemInfo2(InvoiceDialog owner, PaymentForm3 source) {
      this.owner = owner;
      this.receipt = null;
      this.detailType = null;
      this.description = "";
      this.source = null;
      this.source = source;
      this.receipt = source.getDetails();
      this.detailType = source.getMethod();
      this.description = source.getName();
   }
}
