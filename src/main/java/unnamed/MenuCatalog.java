package unnamed;

/**
 * Catalog response; catalog may be null, which callers check.
 */
public class MenuCatalog
{

  protected ItemList4 catalog;

  protected String status;

  protected String message;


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

}
