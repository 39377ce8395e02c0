package unnamed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
class ItemList6
{

  /**
   * Gets the value of the items property.
   * 
   * <p>
   * Returns the live list, creating it on first use. Objects of the following type(s) are allowed in
   * the list {@link AmountEntry }
   */
  public List getItems()
  {
    // Created lazily, so this never returns null.
    if( items == null ) {
      items = new ArrayList();
    }
    return this.items;
  }

  @XmlElement(type = AmountEntry.class)
  protected List items;
}
