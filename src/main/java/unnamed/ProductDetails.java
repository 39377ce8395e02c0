/*
 * Product data attached to a menu item: a header with the code, parameter definitions, summary
 * text and pricing. The parameter list is created empty on first access.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails
{

  protected ProductHeader product;

  protected List parameters;

  protected ProductText summary;

  protected LabelHolder pricing;


  public ProductHeader getProduct()
  {
    return product;
  }


  public List getParameters()
  {
    if( parameters == null )
    {
      parameters = new ArrayList();
    }
    return parameters;
  }


  public ProductText getSummary()
  {
    return summary;
  }


  public LabelHolder getPricing()
  {
    return pricing;
  }

}
