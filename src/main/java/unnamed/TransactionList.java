/*
 * A list of queued transaction files whose iterator is wrapped in a FileMovingIterator given the
 * owning store; the other list operations behave as in ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class TransactionList extends ArrayList
  {
  final OfflineStore store;
  
  TransactionList(OfflineStore store, int initialCapacity)
    {
    super(initialCapacity);
    this.store = store;
    }
  
  @Override
  public Iterator iterator()
    {
    return new FileMovingIterator(store, super.iterator());
    }

  }
