package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run on the executor of a CategoryCollection: reads every category record of the cursor into the
 * collection (a category already held is replaced in place), indexes its values and tells the
 * collection's listeners which positions changed. The cursor is closed even when reading fails.
 */
class CategoryLoader implements Runnable
{
  final CategoryCollection owner;
  final RefreshableView cursor;
  final Object lock;
  final Logger2 logger;

  CategoryLoader(CategoryCollection owner, RefreshableView cursor, Object lock, Logger2 logger)
  {
    this.owner = owner;
    this.cursor = cursor;
    this.lock = lock;
    this.logger = logger;
  }

  @Override
  public void run()
  {
    ArrayList changed = new ArrayList();
    try
    {
      while (cursor.next())
      {
        Category4 category = new Category4(cursor.getModel());
        synchronized (lock)
        {
          int index = owner.findIndex(category);
          if (index >= 0)
          {
            owner.items.set(index, new CategoryItem(owner, category));
          }
          else
          {
            owner.items.add(new CategoryItem(owner, category));
            index = owner.items.size() - 1;
          }
          owner.registerIds(category);
          changed.add(Long.valueOf(index));
        }
      }
    }
    catch (DataException ex)
    {
      if (logger != null)
        logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania kategorii", ex);
    }
    catch (BarcodeFormatException2 ex)
    {
      if (logger != null)
        logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania kategorii", ex);
    }
    finally
    {
      cursor.close();
    }

    Object[] listeners;
    synchronized (lock)
    {
      listeners = owner.listeners.toArray();
    }
    long[] indexes = new long[changed.size()];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = ((Long) changed.get(i)).longValue();
    for (int i = 0; i < listeners.length; i++)
      ((LongArrayListener) listeners[i]).notifyValues(indexes);
  }
}
