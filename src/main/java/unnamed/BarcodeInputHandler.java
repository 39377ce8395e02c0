/*
 * Handles a scanned barcode by selecting it into the editor of the document's current line item,
 * activating that item and always reporting success.
 */
package unnamed;

class BarcodeInputHandler implements ItemChecker
{
  BarcodeInputHandler(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public boolean checkItem(Integer itemId, String barcode) throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, DataException
  {
    DocumentItem item = owner.getDocument().getLineItems().getCurrentItem();
    item.getEditor().selectItem(barcode);
    item.setActive(true);
    return true;
  }
}
