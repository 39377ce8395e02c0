/*
 * Receipt editing error fixed to STOCK_QUANTITY_TOO_SMALL that carries a MissingStockReport;
 * getDetail renders the report's text, while buildMessage returns the report itself.
 */
package unnamed;

public class StockException extends ReceiptEditingException
{
  private MissingStockReport detail_ = null;

  public StockException( final MissingStockReport detail_ )
  {
    super( ReceiptError.STOCK_QUANTITY_TOO_SMALL );
    this.detail_ = detail_;
  }

  @Override
  public String getDetail()
  {
    return detail_.buildMessage();
  }

  public MissingStockReport buildMessage()
  {
    return detail_;
  }
}
