/*
 * Holds the editing session for one entry of the owning CategoryFilterModel's categories list; an
 * index of -1 means the entry is not in the list yet. setCurrency resolves a chosen currency
 * record through source to a definition. It inserts or replaces that definition's first item in
 * owner.categories and caches all of its items in categoryList, which getReader and getSelected
 * then use. getCurrencyList returns a decorated view filtered by CategoryFilterPredicate against
 * the same shared list. reset and close end the session by clearing owner.editing, and close also
 * removes the entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * <p>Description: Edytor filtru kategorii
 */

class CategoryFilterEditor implements PaymentSession5
{
  final CategoryFilterModel owner;
  /**
   * Position of the edited entry in owner.categories. setCurrency moves it from -1 to the appended
   * slot, and close sets it back to -1.
   */
  private int index = 0; // -1 dla nowego filtra
  private CurrencyListView items = null;
  private CurrencyListView selection = null;
  private CurrencyCatalog source = null;
  /**
   * Items of the definition behind the current entry, in definition order; getReader exposes them
   * and getSelected searches them.
   */
  private ArrayList categoryList = new ArrayList();

  CategoryFilterEditor(CategoryFilterModel owner, int index, CurrencyCatalog source, CurrencyListView items)
  {
    this.owner = owner;
    this.index = index;
    this.items = items;
    this.source = source;
    selection = CategoryFactory.createDecorator(items);
    try
    {
      if ( this.index >= 0 )
      {
        // Looks up the definition by the existing entry's flags format. If the lookup throws, the
        // exception is logged and categoryList stays empty.
        BarcodeFormatDefinition definition = this.source.findItem(
          ((CurrencyItem)owner.categories.get(index)).getFlags().getFormat() );
        categoryList.clear();
        // getIndex() serves as the definition's item count, so a definition reporting 3 yields
        // items 0, 1 and 2.
        for ( int i = 0; i < definition.getIndex(); i++ )
          categoryList.add(definition.getItem(i));
      }
    }
    catch (BarcodeUiException e)
    {
      owner.logger.log(Level.INFO, "", e);
    }
  }

  public CurrencyListView getCurrencyList()
  {
    // The view is refreshed and then given a new predicate. The predicate reads owner.categories
    // on each test, so it reflects entries added after this call.
    selection.refresh();
    selection.setFilter(new CategoryFilterPredicate(owner));
    return selection;
  }

  public void setCurrency(int index)
  {
    try
    {
      // The list position is turned into a record of items, and source resolves that record to its
      // definition.
      BarcodeFormatDefinition definition = source.findItem(items.getRecord(index));
      if ( this.index == -1 )
      {
        if ( definition.getIndex() > 0 )
        {
          // A new entry is appended: with 4 entries it goes to position 4, and this editor keeps
          // that position afterwards. If the definition has no items, nothing is added and the
          // index stays -1.
          this.index = owner.categories.size();
          owner.categories.add(this.index, definition.getItem(0));
        }
      }
      else
      {
        // An existing entry is replaced by the definition's first item.
        if ( definition.getIndex() > 0 )
          owner.categories.set(this.index, definition.getItem(0));
      }
      // categoryList is rebuilt even when no entry was added or replaced.
      categoryList.clear();
      for ( int i = 0; i < definition.getIndex(); i++ )
        categoryList.add(definition.getItem(i));
    }
    catch (BarcodeUiException e)
    {
      owner.logger.log(Level.INFO, "Brak kategorii", e);
    }
  }


  public  CurrencyReader3 getReader()
  {
    return CategoryFactory.createCategoryListModel(categoryList);
  }
  public CurrencyItem getCurrency()
  {
    if ( index >= 0 && index < owner.categories.size() )
      return(CurrencyItem) owner.categories.get(index);
    return null;
  }
  
  public int getSelected()
  {
    int result = -1;
    CurrencyItem current = null;
    if ( index >= 0 && index < owner.categories.size() )
    {
      current = (CurrencyItem)owner.categories.get(index);
      // Finds the categoryList position whose record compares equal to the current entry's record.
      // The result stays -1 when the index is out of range or nothing matches; an item that throws
      // DataException is logged and the search goes on.
      for ( int i = 0; i < categoryList.size(); i++ )
      {
        try
        {
          if (((CurrencyItem)categoryList.get(i)).getRecord().compareTo(current.getRecord()) == 0 )
          {
            result = i;
            break;
          }
        }
        catch (DataException e)
        {
          owner.logger.log(Level.INFO, "", e);
        }
      }
    }
      return result;
    }

    public void setDisplay(int index)
    {
      BarcodeFormatDefinition flags = null;

      if ( this.index >= 0 && this.index < owner.categories.size() )
      {
        flags = ((CurrencyItem)owner.categories.get(this.index)).getFlags();
        // The argument is a position in the current entry's own flags definition, and the entry is
        // replaced by that item. Nothing happens when this editor has no valid entry.
        owner.categories.set(this.index, flags.getItem(index));
      }
    }

    public void reset()
    {
      // Clears filters with CATEGORY scope and ends editing, but leaves the entry in
      // owner.categories.
      owner.host.applyFilters(true, "", null, "", SearchScope.CATEGORY );
      if ( owner.host.getListener() != null )
        owner.host.getListener().clearAll();
      owner.editing = false;
    }

    public void close()
    {
      if ( this.index != -1 )
      {
        // Removes the entry this editor added or opened, and later entries shift down by one.
        // Filters are not reapplied here.
        owner.categories.remove(this.index);
        this.index = -1;
      }
      owner.editing = false;
    }
  }
