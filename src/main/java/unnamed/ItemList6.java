package unnamed;

import java.util.ArrayList;
import java.util.List;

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

  protected List items;
}
