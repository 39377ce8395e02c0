/*
 * Wraps a raw list that is created empty on first access, never null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemList4
{

  protected List items;


  public List getItems()
  {
    if( items == null )
    {
      items = new ArrayList();
    }
    return items;
  }

}
