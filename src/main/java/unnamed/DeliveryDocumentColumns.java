/*
 * Print column layout for delivery documents. The owner's withCopy flag, read on each getColumns
 * call, chooses between ten priced columns and four columns: position, name, unit and count. A
 * later change of the flag therefore takes effect on the next call. The product name column is
 * fixed at width 350, and every other column gets the base layout's width.
 */
package unnamed;

class DeliveryDocumentColumns extends PrintColumnLayout {
   DocumentColumn[] fullColumns = new DocumentColumn[]{DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT, DocumentColumn.PRICE, DocumentColumn.PERCENT, DocumentColumn.VALUEDISCOUNT, DocumentColumn.VATRATE, DocumentColumn.VATVALUE, DocumentColumn.VALUE};
   DocumentColumn[] shortColumns = new DocumentColumn[]{DocumentColumn.LP, DocumentColumn.PRODUCTNAME, DocumentColumn.UNITNAME, DocumentColumn.PRODUCTCOUNT};
   final InvoiceVatProperties owner;

   DeliveryDocumentColumns(InvoiceVatProperties owner) {
      super();
      this.owner = owner;
   }

   @Override
   public DocumentColumn[] getColumns() {
      return this.owner.withCopy ? this.fullColumns : this.shortColumns;
   }

   @Override
   public int getColumnWidth(DocumentColumn column, int width) {
      if (column == DocumentColumn.PRODUCTNAME) {
         return 350;
      }

      return super.getColumnWidth(column, width);
   }

   @Override
   public String getBuyerLabel() {
      return Messages.getInstance().getString("TVEDeliveryDocumentsFactory.wydajacy");
   }

   @Override
   public String getSellerLabel() {
      return Messages.getInstance().getString("TVEDeliveryDocumentsFactory.przyjmujacy");
   }
}
