/*
 * Looks up the VAT rate valid on a given day for a product and returns it only when it differs
 * from the product's own rate; otherwise, or after a DbException, returns null.
 */
package unnamed;

class DocumentEventHandler
  implements LineFactory
{
  private DocumentService productSource;
  
  DocumentEventHandler(DocumentService productSource)
  {
    this.productSource = productSource;
  }
  
  public VatRate5 findVatRate(CalendarDate day, ItemInfo product)
  {
    try
    {
      VatRate5 taxRate = this.productSource.findVatRateByDate(day, product.getProductId());
      if (taxRate == null) {
        return null;
      }
      if (product.getSerialInfo().compareTo(taxRate) != 0) {
        return taxRate;
      }
      return null;
    }
    catch (DbException exc)
    {
      exc.printStackTrace();
    }
    return null;
  }
}
