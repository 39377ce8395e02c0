/*
 * Keeps the product group filter state, in which a null selectedItems means no group restriction.
 * The constructor indexes the source items by product group id string, so that selections can
 * reuse loaded items. release drops the selection and reapplies ALL-scope filters only if a
 * selection existed. getAllocation lazily creates one ProductGroupFilterSelection, which shares
 * and changes this state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>Description: Filtr grup asortymenów
 */
class ProductGroupFilterModel implements Assignment
{
  private ProductAllocation selectionView = null;
  /**
   * Null means "all groups". After a failed load it can also be an empty list, which is treated as
   * a selection.
   */
  ArrayList selectedItems = null;
  ProductCodeList  source = null;
  HashMap itemsByCode = null;
  ProductTable3 host = null;
  Logger2 logger = null;

  ProductGroupFilterModel(ProductTable3 host, ProductCodeList  source, Logger2 logger)
  {
    this.source = source;
    this.host = host;
    selectedItems = null;
    this.logger = logger;
    try
    {
      SaleLine5[] items = this.source.getItems();
      itemsByCode = new HashMap(items.length);
      for ( int i = 0; i < items.length; i++ )
      {
        // Keyed by the id's string form; items that share an id keep only the last one.
        itemsByCode.put(items[i].getProductGroupId().asString(), items[i]);
      }
    }
    catch (ProductLoadException e)
    {
      // If loading fails, itemsByCode is left as an empty map, so later selection code loads
      // each item from the source.
      itemsByCode = new HashMap();
      e.printStackTrace();
    }
  }

  public void release()
  {
    if ( selectedItems != null )
    {
      selectedItems = null;
      host.applyFilters(true, "", null, "", SearchScope.ALL );
      if ( host.getListener() != null )
        host.getListener().clearAll();
    }
  }
  public ProductAllocation getAllocation()
  {
    if ( selectionView == null )
      selectionView = new ProductGroupFilterSelection(this);
    return selectionView;
  }
}
