/*
 * Maps list positions shown to the user onto selected product groups in owner.selectedItems.
 * Position 0 is the "all" entry, and position p > 0 refers to source code p - 1. Each change
 * replaces or extends the selection and calls host.applyFilters, with PRODUCT_GROUP scope or with
 * ALL scope when the selection is cleared; the host listener is then cleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class ProductGroupFilterSelection implements ProductAllocation
{
  final ProductGroupFilterModel owner;

  ProductGroupFilterSelection(ProductGroupFilterModel owner)
  {
    this.owner = owner;
  }

  public ReceiptPrinter createPrinter()
  {
    ReceiptPrinter result = null;
    try
    {
      result = new ProductGroupFilterCursor(this);
    }
    catch (ProductSaveException e)
    {
      owner.logger.log(Level.INFO, "", e);
    }
    return result;
  }

  public int[] getSelectedIndices()
  {
    int[] result = new int[1];
    result[0] = 0;

    // With no selection the result is {0}, the "all" position.
    if ( owner.selectedItems == null )
      return result;
    try
    {
      result = new int[owner.selectedItems.size()];
      for ( int i = 0; i < owner.selectedItems.size(); i++ )
      {
        // Linear search through the source codes. An item whose group is not found leaves 0 in its
        // slot, and an exception ends the scan with the remaining slots at 0.
        for ( int j = 0; j < owner.source.getCount(); j++ )
        {
          if ( owner.source.getCodeAt(j).compareTo(
            ((SaleLine5)owner.selectedItems.get(i)).getProductGroupId()) == 0 )
          {
            result[i] = j + 1; // dodajemy 1 na kodem pustym
            break;
          }
        }
      }
    }
    catch (DataException e)
    {
      owner.logger.log(Level.INFO, "", e);
    }
    catch (CodeGroupException e)
    {
      owner.logger.log(Level.INFO, "", e);
    }
    return result;
  }

  public SaleLine5[] getSelectedItems()
  {
    SaleLine5[] result = null;

    if ( owner.selectedItems == null )
      return result;
    result = new SaleLine5[owner.selectedItems.size()];
    // Returns the copy(true) results rather than the stored items, and null when nothing is
    // selected.
    for ( int i = 0; i < owner.selectedItems.size(); i++ )
      result[i] = ((SaleLine5)owner.selectedItems.get(i)).copy(true);
    return result;
  }

  public void clearSelection()
  {
    // Unlike owner.release, this reapplies the filters even when nothing was selected.
    owner.selectedItems = null;
    owner.host.applyFilters(true, "", null, "", SearchScope.ALL );
    if ( owner.host.getListener() != null )
      owner.host.getListener().clearAll();
  }

  public void setSelectedIndices(int[] indices)
  {
    // Only an empty array or exactly {0} means "all"; {0, 3} goes on to the loop.
    if ( indices.length == 0 ||
        (indices.length == 1 && indices[0] == 0))
    {
      owner.selectedItems = null;
      owner.host.applyFilters(true, "", null, "", SearchScope.ALL );
      if ( owner.host.getListener() != null )
        owner.host.getListener().clearAll();
      return;
    }

    // The new indices replace any existing selection; each index
    // is shifted down by 1 to skip the "all" slot.
    owner.selectedItems = new ArrayList();
    // Example: indices {2, 5} select the items for source codes 1 and 4. Items that fail to load
    // are logged and skipped, so the selection can be shorter than the array or even empty.
    for ( int i = 0; i < indices.length; i++ )
    {
      try
      {
        // An item preloaded in itemsByCode is preferred; otherwise it is loaded from the source.
        if ( owner.itemsByCode.containsKey(
            owner.source.getCodeAt(indices[i] -1).asString() ))
          owner.selectedItems.add(owner.itemsByCode.get(
            owner.source.getCodeAt(indices[i] - 1).asString()));
        else
          owner.selectedItems.add(owner.source.getItem(owner.source.getCodeAt(
            indices[i] - 1)));
      }
      catch (ProductLoadException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
      catch (CodeGroupException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
    }
    owner.host.applyFilters(true, "", null, "", SearchScope.PRODUCT_GROUP );
    if ( owner.host.getListener() != null )
      owner.host.getListener().clearAll();
  }

  public void setSelectedIndex(int index) throws CategoryException
  {
    if(index == 0 )
    {
      clearSelection();
    }
    else
    {
      try
      {
        // Replaces the selection; if loading fails, the previous selection and filter
        // remain.
        ArrayList items = new ArrayList();
        // Example: index 3 selects the item for source code 2.
        if ( owner.itemsByCode.containsKey(
          owner.source.getCodeAt(index - 1).asString()))
          items.add(owner.itemsByCode.get(
            owner.source.getCodeAt(index - 1).asString()));
        else
          items.add(owner.source.getItem(owner.source.getCodeAt(index - 1)));
        owner.selectedItems = items;
        owner.host.applyFilters(true, "", null, "", SearchScope.PRODUCT_GROUP );
        if ( owner.host.getListener() != null )
          owner.host.getListener().clearAll();
      }
      catch (ProductLoadException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
      catch (CodeGroupException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
    }
  }
  public void addSelectedIndex(int index) throws CategoryException
  {
    if(index == 0 )
    {
      clearSelection();
    }
    else
    {
      try
      {
        // If the load below throws, this new empty list stays as the selection without filters
        // being reapplied.
        if ( owner.selectedItems == null )
          owner.selectedItems = new ArrayList();
        // Always loads from the source, bypassing itemsByCode, and does not check for duplicates,
        // so the same group can be added twice.
        owner.selectedItems.add(owner.source.getItem(owner.source.getCodeAt(index - 1)));
        owner.host.applyFilters(true, "", null, "", SearchScope.PRODUCT_GROUP );
        if ( owner.host.getListener() != null )
          owner.host.getListener().clearAll();
      }
      catch (ProductLoadException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
      catch (CodeGroupException e)
      {
        owner.logger.log(Level.INFO, "Brak asortymentu", e);
      }
    }
  }
}
