/*
 * List of Runnables whose register and unregister are synchronized on the registry. Duplicates are
 * kept, and unregister removes only the first matching entry.
 */
package unnamed;

import java.util.ArrayList;

class RunnableRegistry
{
  private ArrayList runnables;
  TveChooseListPanel tve;
   
  RunnableRegistry(TveChooseListPanel _tve)
    {
      super();
      tve = _tve;
      runnables = new ArrayList();
    }

  synchronized void register(Runnable r)
    {
      runnables.add(r);
    }
   
  synchronized void unregister(Runnable r)
    {
      runnables.remove(r);
    }   
}
