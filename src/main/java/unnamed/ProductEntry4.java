package unnamed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
class ProductEntry4
{

  /**
   * Gets the value of the title property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Gets the value of the info property.
   * 
   * @return possible object is {@link CodeName }
   * 
   */
  public CodeName getInfo()
  {
    // May be null; OrderClient catches the resulting NullPointerException.
    return info;
  }

  /**
   * Gets the value of the items property.
   * 
   * @return possible object is {@link ItemList6 }
   * 
   */
  public ItemList6 getItems()
  {
    return items;
  }

  protected String title;
  protected CodeName info;
  protected ItemList6 items;
}
