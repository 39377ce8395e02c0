package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run for an OperatorList: reads every operator record of the view into the list (an operator
 * already held is replaced in place), tells the listeners which positions changed, then marks the
 * list closed and ends its callback. The view is closed even when reading fails.
 */
class OperatorRefreshTask implements Runnable
{
  final OperatorList owner;
  final RefreshableView view;
  final Logger2 logger;

  OperatorRefreshTask(OperatorList owner, RefreshableView view, Logger2 logger)
  {
    this.owner = owner;
    this.view = view;
    this.logger = logger;
  }

  @Override
  public void run()
  {
    ArrayList changed = new ArrayList();
    try
    {
      while (view.next())
      {
        Operator2 operator = OperatorFactory.createOperator(view.getModel());
        int index = owner.indexOfOperator(operator.getId());
        if (index >= 0)
          owner.replaceOperator(index, operator);
        else
          index = owner.addOperator(operator);
        changed.add(Long.valueOf(index));
      }
    }
    catch (DataException ex)
    {
      if (logger != null)
        logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania operator\u00f3w", ex);
    }
    finally
    {
      view.close();
    }

    Object[] listeners;
    ProgressLogger callback;
    synchronized (owner)
    {
      listeners = owner.listeners.toArray();
      owner.closed = true;
      callback = owner.callback;
    }
    long[] indexes = new long[changed.size()];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = ((Long) changed.get(i)).longValue();
    for (int i = 0; i < listeners.length; i++)
      ((LongArrayListener) listeners[i]).notifyValues(indexes);
    if (callback != null)
      callback.end();
  }
}
