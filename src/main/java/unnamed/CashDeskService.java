/*
 * Runs each desk, position, group and assignment operation of PaymentFormStore2 on a new thread,
 * and the calling thread waits until that work ends. Each method gets a progress object from
 * PcPos7Database.createCache() and passes it to a task, and the task calls the ShiftBackend held
 * in delegate. The method starts the thread, calls await(), then reads the task's result or error
 * field. The await() pairs with the end() call that each task makes in its finally block. A
 * RequestException raised in a try block is logged at SEVERE and wrapped in a
 * PrinterConfigException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Runs each backend call on its own thread and waits on a progress latch;
 * errors captured by the task are rethrown on the calling thread.
 */
public class CashDeskService
  implements PaymentFormStore2
{
  /**
   * Backend that every task reaches through its owner's delegate field; the constructor assigns
   * it.
   */
  ShiftBackend delegate = null;
  
  /**
   * Protected, so only this package or a subclass can create an instance.
   */
  protected CashDeskService(ShiftBackend backend) { delegate = backend; }
  
  /**
   * The body is empty: the backend is not closed or released here.
   */
  public void release() throws PrinterConfigException {}
  
  /**
   * Loads the desk's session record for the date through LoadTransactionsTask, which also passes
   * the progress object to the backend. The task's DetailedException is thrown at the error check
   * and caught by the first handler below, so a backend failure is logged and wrapped just like a
   * RequestException.
   */
  public ReceiptSummary3 getTransactions(Value2 deskId, CalendarDate date)
    throws PrinterConfigException
  {
    try
    {
      AwaitableProgress latch = PcPos7Database.createCache();
      LoadTransactionsTask task = new LoadTransactionsTask(this, deskId, date, latch);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
      return task.result;
    }
    catch (DetailedException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o transakcjach na kasie", e);
      
      throw new PrinterConfigException(
        "Błąd podczas pobierania danych o transakcjach  na kasie", "", e);
    }
    catch (RequestException e)
    {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o transakcjach na kasie", e);
      
      throw new PrinterConfigException("Błąd podczas pobierania danych o transakcjach  na kasie", "", e);
    }
  }
  
  /**
   * Lists positions through the backend's getDocumentList and always asks for details (the last
   * task argument is true). A PrinterConfigException recorded by the task is rethrown on this
   * thread as the task built it.
   */
  @Override
  public ArrayList getPositions(boolean includeInactive)
    throws PrinterConfigException
  {
    try
    {
      AwaitableProgress latch = PcPos7Database.createCache();
      ListPositionsTask task = new ListPositionsTask(this, latch, includeInactive, true);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
      return task.positions;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy stanowisk", e);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy stanowisk", "", e);
    }
  }
  
  /**
   * Deleting a position maps to the backend's closeDocument on the given id. There is no result,
   * so success just means no error was recorded.
   */
  @Override
  public void deletePosition(Value2 positionId)
    throws PrinterConfigException
  {
    try
    {
      AwaitableProgress latch = PcPos7Database.createCache();
      DeletePositionTask task = new DeletePositionTask(this, latch, positionId);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas  kasowania stanowiska", e);
      
      throw new PrinterConfigException("Błąd podczas kasowania stanowiska", "", e);
    }
  }
  
  /**
   * Saves the position through getDocumentFromKey and returns the PrinterId read from the row the
   * backend returns. Each task catch returns, so at most one of error and notFoundError is set.
   * The PaymentFormException is thrown as the task caught it.
   */
  @Override
  public Value2 updatePosition(PaymentForm5 position)
    throws PrinterConfigException, PaymentFormException
  {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      UpdatePositionTask task = new UpdatePositionTask(this, latch, position);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
      if (task.notFoundError != null) throw task.notFoundError;
      return task.printerId;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas modyfikacji stanowiska", e);
      
      throw new PrinterConfigException("Błąd podczas modyfikacji stanowiska", "", e);
    }
  }
  
  /**
   * Deleting a group maps to the backend's reopenDocument on the group id.
   */
  @Override
  public void deletePositionGroup(Value2 groupId) throws PrinterConfigException
  {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      DeletePositionGroupTask task = new DeletePositionGroupTask(this, latch, groupId);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas  kasowania grupy kas", e);
      
      throw new PrinterConfigException("Błąd podczas kasowania grupy kas", "", e);
    }
  }
  
  @Override
  public ArrayList getPositionGroups(boolean includeInactive) throws PrinterConfigException
  {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      ListPositionGroupsTask task = new ListPositionGroupsTask(this, latch, includeInactive);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
      return task.groups;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy grup kas", e);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy grup kas", "", e);
    }
  }
  
  /**
   * Returns the posGroupId read back from the row the backend gives for the group.
   */
  @Override
  public Value2 updatePositionGroup(PaymentFormNode group) throws PrinterConfigException
  {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      UpdatePositionGroupTask task = new UpdatePositionGroupTask(this, latch, group);
      
      new Thread(task).start();
      latch.await();
      if (task.error != null) throw task.error;
      return task.groupId;
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas modyfikacji grupy kas", e);
      
      throw new PrinterConfigException("Błąd podczas modyfikacji grupy kas", "", e);
    }
  }
  
  /**
   * Uses TaskThread, so the error is read through rethrowError(). An empty argument list makes no
   * backend call.
   */
  @Override
  public void deleteAssignments(DbIdPair... paramPairs) throws PrinterConfigException {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      TaskThread thread = new TaskThread(this, new RemoveAssignmentsTask(this, paramPairs, latch));
      thread.start();
      latch.await();
      thread.rethrowError();
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas kasowania przydziału asortymentu do kasy", e);
      
      throw new PrinterConfigException("Błąd podczas kasowania przydziału asortymentu do kasy", "", e);
    }
  }
  
  @Override
  public DbIdPair[] getAssignments(Value2 deskId) throws PrinterConfigException
  {
    // Created here and filled by ListAssignmentsTask on the worker thread. It is read only after
    // await() and rethrowError(), so a failure returns nothing.
    ArrayList assignments = new ArrayList();
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      TaskThread thread = new TaskThread(this, new ListAssignmentsTask(this, deskId, assignments, latch));
      
      thread.start();
      latch.await();
      thread.rethrowError();
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy asortymentów", e);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy asortymentów", "", e);
    }
    
    // Builds an array the size of the list, so three pairs give a three-element array and a desk
    // with none gives an empty array.
    return (DbIdPair[])assignments.toArray(new DbIdPair[assignments.size()]);
  }
  
  /**
   * Same flow as deleteAssignments, except each pair is linked rather than unlinked.
   */
  @Override
  public void saveAssignments(DbIdPair... paramPairs) throws PrinterConfigException {
    try {
      AwaitableProgress latch = PcPos7Database.createCache();
      TaskThread thread = new TaskThread(this, new SaveAssignmentsTask(this, paramPairs, latch));
      thread.start();
      latch.await();
      thread.rethrowError();
    }
    catch (RequestException e) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu przydziału asortymentu do kasy", e);
      
      throw new PrinterConfigException("Błąd podczas zapisu przydziału asortymentu do kasy", "", e);
    }
  }
  
  /**
   * Returns the ReceiptSummary3 from getTransactions, typed as LineItemData, with the same logging
   * and wrapping of failures.
   */
  @Override
  public LineItemData getTransactionData(Value2 deskId, CalendarDate date)
    throws PrinterConfigException
  {
    return getTransactions(deskId, date);
  }
}
