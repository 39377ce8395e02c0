package unnamed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import java.math.BigDecimal;

@XmlAccessorType(XmlAccessType.FIELD)
class AmountEntry
{

  /**
   * Gets the value of the label property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * Gets the value of the amount property.
   * 
   * @return possible object is {@link BigDecimal }
   * 
   */
  public BigDecimal getAmount()
  {
    // May be null; getAmounts would then throw and return null.
    return amount;
  }

  protected String label;
  protected BigDecimal amount;
}
