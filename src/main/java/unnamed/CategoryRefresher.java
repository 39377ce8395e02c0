/*
 * Applies a batch of changed source indices to a CategoryTableModel's row list: deleted entries
 * are dropped, new live ones are added and the list is re-sorted. After that, if the model has a
 * listener, it schedules a CategoryRefreshTask on the Swing event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.Collections;

class CategoryRefresher
    implements Runnable
{
  private long indices[];
  final CategoryTableModel owner;
  public CategoryRefresher(CategoryTableModel acategoryproductdbmodel, long anIndices[])
  {
    owner = acategoryproductdbmodel;
    indices = anIndices;
  }

  @Override
  public void run()
  {
    synchronized (this)
    {
      for (int i = 0; i < indices.length; i++)
      {
        boolean flag = false;
        // Every row whose stored index matches is looked at; flag records that the index was
        // already present.
        for (int j = 0; j < owner.rows.size(); j++)
          if (((CountPair)owner.rows.get(j)).count == indices[i])
          {
            if (owner.source.isDeleted((int)indices[i]))
              owner.rows.remove(j);
            flag = true;
          }

        // An index with no row that is not marked deleted gets a new row appended, before the
        // final re-sort puts it in place.
        if (!flag && !owner.source.isDeleted((int)indices[i]))
          owner.rows.add(new CountPair(owner, (int)indices[i]));
      }

      // Re-sorts with the model's current sort key and direction, so added rows land in display
      // order.
      Collections.sort(owner.rows, new CategoryRowComparator(owner, owner.ascending, owner.sortKey));
    }
    if (owner.listener != null)
      EventQueue.invokeLater(new CategoryRefreshTask(this));
  }
}
