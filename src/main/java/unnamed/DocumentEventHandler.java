package unnamed;

class DocumentEventHandler
  implements DocumentHandler
{
  private DocumentRepository productSource;
  
  DocumentEventHandler(DocumentRepository productSource)
  {
    this.productSource = productSource;
  }
  
  /**
   * Returns the rate found for the day only when it differs from the product's own rate; null
   * means no change, no rate found, or a lookup failure.
   */
  public DocumentRef createLine(CalendarDate day, Product product)
  {
    try
    {
      DocumentRef taxRate = this.productSource.findRate(day, product.getProductId());
      if (taxRate == null) {
        return null;
      }
      if (product.getSerialInfo().compareTo(taxRate) != 0) {
        return taxRate;
      }
      return null;
    }
    catch (ReceiptException exc)
    {
      exc.printStackTrace();
    }
    return null;
  }
}
