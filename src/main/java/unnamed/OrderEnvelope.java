package unnamed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class OrderEnvelope
{

  /**
   * Gets the value of the orderId property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getOrderId()
  {
    return orderId;
  }

  /**
   * Gets the value of the order property.
   * 
   * @return possible object is {@link ProductEntry4 }
   * 
   */
  public ProductEntry4 getOrder()
  {
    // A null order makes every OrderClient getter return null.
    return order;
  }

  protected String orderId;
  protected ProductEntry4 order;
}
