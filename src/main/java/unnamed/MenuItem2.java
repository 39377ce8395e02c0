/*
 * Menu tree node holding a name, optional product details and children. getChildren creates an
 * empty list on first call, so leaves report size zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MenuItem2
{

  protected List children;

  protected ProductDetails details;

  protected String name;


  public List getChildren()
  {
    if( children == null )
    {
      children = new ArrayList();
    }
    return children;
  }


  public ProductDetails getDetails()
  {
    return details;
  }


  public String getName()
  {
    return name;
  }

}
