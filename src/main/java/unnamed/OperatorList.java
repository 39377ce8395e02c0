/*
 * Keeps a synchronized, ordered list of operator entries, each pairing an operator with an enabled
 * flag. A refresh task fills the list either on the calling thread or on an executor. Entries are
 * only appended or replaced in place, so an index from addOperator keeps pointing at the same
 * position. A progress callback can be registered until the list is closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class OperatorList extends ListenerSupport implements OperatorSource
{
  private ArrayList operators = null;
  boolean closed = false;
  ProgressLogger callback = null;
  private ExecutorService executor = null;
  
  @Override
  public void onAttach(LongArrayListener l)
  {
    super.addListener(l);
  }

  @Override
  public void onDetach(LongArrayListener l)
  {
    super.removeListener(l);
  }
 
  public synchronized int indexOfOperator( Value2 id)
  {
    try{
    // Linear search by id; any exception, such as an incompatible id type, is logged at INFO and
    // gives -1, the same result as not found.
    for( int i = 0; i< operators.size(); i++)
      if( ((OperatorEntry2)operators.get(i)).operator.getId().compareTo(id)==0)
        return i;
    } catch( Throwable e)
    {
      logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania operatora",e);
    }
    return -1;    
  }

  @Override
  public synchronized Operator2 getOperator(int index)
  {
    return ((OperatorEntry2)operators.get(index)).operator.copy(true);
  }

  @Override
  public synchronized int size()
  {
    return operators.size();
  }

  @Override
  public synchronized boolean isEnabled(int index)
  {
    try{
    // An out-of-range index or any other failure reads as disabled instead of throwing.
    return ((OperatorEntry2)operators.get(index)).enabled;
    }catch(Throwable e)
    {
      return false;
    }
  }

  @Override
  public void reload(RefreshableView component, boolean synch)
  {

    // Runtime exceptions from the refresh or from submission are logged.
    try{
        // With synch true the task runs on this thread; otherwise it is submitted to the executor,
        // and without an executor nothing is scheduled.
        if( synch)
          new OperatorRefreshTask(this,component,logger).run();
        else
          if( executor!=null) executor.submit(new OperatorRefreshTask(this,component,logger));
        }catch(RuntimeException re)
        {
          logger.log(Level.WARNING, "Nie udało się odświeżyć listy operatorów", re);
        }
   }

/**
 * 
 * @param callback ProgressLogger
 * @return <code>true</code> if the list is not yet closed
 */
  @Override
  public synchronized boolean setCallback(ProgressLogger callback)
  {
    // Once closed, a non-null callback is ended at once instead of stored; the return value tells
    // the caller which of the two happened.
    if( closed== true && callback!= null)
      callback.end();
    else
      this.callback = callback;
    return !closed;
  }

  OperatorList(ExecutorService executor,Logger2 logger)
  {
    super(logger);
    this.executor = executor;
    operators = new ArrayList();
  }

  public synchronized void setEnabled(int index, boolean value)
  {
    ((OperatorEntry2)operators.get(index)).enabled = value;
  }

  synchronized int addOperator(Operator2 operator)
  {
    int index = operators.size();
    operators.add(index,new OperatorEntry2(this,operator));
    return index;
  }

  synchronized void replaceOperator(int index, Operator2 operator)
  {
    operators.set(index, new OperatorEntry2(this,operator));
  }

}
