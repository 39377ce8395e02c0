package unnamed;

/**
 * Catalog response; catalog may be null, which callers check.
 */
public class MenuCatalog
{

  protected ItemList4 catalog;

  protected String status;

  protected String message;

  protected String customerName;


  public ItemList4 getCatalog()
  {
    return catalog;
  }


  public String getStatus()
  {
    return status;
  }


  public String getMessage()
  {
    return message;
  }


  /**
   * Name of the customer the catalog was issued for; printed on bill receipts.
   */
  public String getCustomerName()
  {
    return customerName;
  }

}
