/*
 * Holds the loaded categories in a list, each wrapped in a CategoryItem with its own deleted flag.
 * It also keeps a map from each value's record string to the value. Public accessors are
 * synchronized and hand out copies of categories rather than the stored objects. Loading runs on
 * the supplied executor through a CategoryLoader, which is given this collection both as target
 * and as listener source. Listeners registered here are notified through ListenerSupport.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class CategoryCollection extends ListenerSupport
    implements BarcodeFormatCollection2
{
  ArrayList items;
  private HashMap idIndex;
  private ExecutorService executor;

  CategoryCollection(Logger2 aLogger, ExecutorService anExecutor)
  {
    super(aLogger);
    items = null;
    idIndex = null;
    items = new ArrayList();
    idIndex = new HashMap();
    executor = anExecutor;
  }

  @Override
  public synchronized void addListener(LongArrayListener alistener)
  {
    super.addListener(alistener);
  }

  @Override
  public synchronized BarcodeFormatDefinition getCategory(int anIndex)
  {
    // Returns copy(true), a separate object with the same identifier, so edits by the caller do
    // not reach the stored category.
    return ((CategoryItem)items.get(anIndex)).category.copy(true);
  }

  @Override
  public synchronized boolean isDeleted(int anIndex)
  {
    return ((CategoryItem)items.get(anIndex)).deleted;
  }

  public synchronized void setDeleted(int anIndex, boolean aValue)
  {
    ((CategoryItem)items.get(anIndex)).deleted = aValue;
  }

  /**
   * Linear search comparing identifiers from getFormat; returns the first matching position or -1
   * when there is none.
   */
  int findIndex(BarcodeFormatDefinition acategory) throws DataException
  {
    try
    {
      if (false)
        throw (DataException2) null;
      for (int i = 0; i < items.size(); i++)
        if (((CategoryItem)items.get(i)).category.getFormat().compareTo(acategory.getFormat()) == 0)
          return i;

      return -1;
    }
    catch (DataException2 dataexception2)
    {
      logger.log(Level.INFO, "Nieoczekiwana niezgodno\u015B\u0107 typu DbId, podczas \u0142adowania kategorii", dataexception2);
    }
    return -1;
  }

  /**
   * Same search as findIndex, but against a bare identifier instead of a category.
   */
  private int findIndexById(Value2 aCategoryId) throws DataException
  {
    try
    {
      if (false)
        throw (DataException2) null;
      for (int i = 0; i < items.size(); i++)
        if (((CategoryItem)items.get(i)).category.getFormat().compareTo(aCategoryId) == 0)
          return i;

      return -1;
    }
    catch (DataException2 dataexception2)
    {
      logger.log(Level.INFO, "Nieoczekiwana niezgodno\u015B\u0107 typu DbId, podczas \u0142adowania kategorii", dataexception2);
    }
    return -1;
  }

  void registerIds(BarcodeFormatDefinition aCategory)
  {
    // Keys are the string form of each value's record; a later value with the same key replaces
    // the earlier entry in the map.
    for (int i = 0; i < aCategory.getIndex(); i++)
    {
      CurrencyItem currencyitem = aCategory.getValue(i);
      idIndex.put(currencyitem.getRecord().asString(), currencyitem);
    }

  }

  @Override
  public synchronized int size()
  {
    return items.size();
  }

  @Override
  public void loadAsync(RefreshableView aCursor)
  {
    try
    {
      // With no executor nothing is loaded; a RuntimeException thrown by submit, such as a
      // rejected task, is swallowed.
      if (executor != null)
        executor.submit(new CategoryLoader(this, aCursor, this, logger));
    }
    catch (RuntimeException runtimeexception) { }
  }
}
