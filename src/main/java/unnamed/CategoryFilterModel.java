/*
 * Keeps the list of chosen category items that filters the host product table. refresh and select
 * remove entries and reapply the host filters with ALL scope, but both refuse while editing is
 * true. getCurrentSession opens an editor for a new entry and sets editing; getSession opens one
 * on an existing position. The indexed getters read the name, the record and the flags name of the
 * stored CurrencyItem at that position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * <p>Description: Filtr kategorii
 */
class CategoryFilterModel implements TerminalGroup
{
  /**
   * While true, refresh and select are refused; getCurrentSession sets it, and the editor's reset or
   * close resets it.
   */
  boolean editing = false;
  /**
   * Holds CurrencyItem objects; editors and CategoryFilterPredicate read and change this list
   * directly.
   */
  ArrayList categories = new ArrayList();
  ProductTable3 host = null;
  private CurrencyCatalog dataSource = null;
  private CurrencyListView itemStore = null;
  Logger2 logger = null;

  CategoryFilterModel(ProductTable3 host, CurrencyListView itemStore, CurrencyCatalog dataSource, Logger2 logger)
  {
    this.host = host;
    this.itemStore = itemStore;
    this.dataSource = dataSource;
    this.logger = logger;
  }

  public void refresh()
  {
    // Removal is refused while a new-entry editor is open, because that editor keeps a position in
    // categories.
    if ( editing )
    {
      logger.log(Level.INFO, "Blokada usuwania elementów filtra kategorii");
      return;
    }
    // With no entries, nothing is cleared and the host is not called.
    if ( categories.size() > 0 )
    {
      categories.clear();
      host.applyFilters(true, "", null, "", SearchScope.ALL );
      if ( host.getListener() != null )
        host.getListener().clearAll();
    }
  }

  public PaymentSession5 getCurrentSession()
  {
    this.editing = true;
    return new CategoryFilterEditor(this, -1, dataSource, itemStore);
  }
  public void select(int index)
  {
    if ( editing )
    {
      logger.log(Level.INFO, "Blokada usuwania elementów filtra kategorii");
      return;
    }
    // An index outside the list makes ArrayList.remove throw IndexOutOfBoundsException before the
    // filters are reapplied.
    categories.remove(index);
    host.applyFilters(true, "", null, "", SearchScope.ALL );
    if ( host.getListener() != null )
      host.getListener().clearAll();
  }

  public int size()
  {
    return categories.size();
  }
  /**
   * Unlike getCurrentSession, this does not set editing, so removals stay allowed while this editor is
   * open.
   */
  public PaymentSession5 getSession(int index)
  {
    return new CategoryFilterEditor(this, index, dataSource, itemStore);
  }
  public String getTerminalName(int index)
  {
    return ((CurrencyItem)categories.get(index)).getName();
  }
  public Value2 getRecord(int index)
  {
    return ((CurrencyItem)categories.get(index)).getRecord();
  }
  public String getTerminalCode(int index)
  {
    // The terminal code is the name of the entry's flags definition.
    return ((CurrencyItem)categories.get(index)).getFlags().getName();
  }
}
