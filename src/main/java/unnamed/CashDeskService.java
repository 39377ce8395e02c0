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
  ShiftBackend delegate = null;
  
  protected CashDeskService(ShiftBackend paramShiftBackend) { delegate = paramShiftBackend; }
  
  public void release() throws PrinterConfigException {}
  
  public ReceiptSummary3 getTransactions(Value2 paramValue, CalendarDate paramCalendarDate)
    throws PrinterConfigException
  {
    try
    {
      // A new latch is created for every call. Reusing one across calls could release a waiter
      // before its own task has finished.
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      LoadTransactionsTask localLoadTransactionsTask = new LoadTransactionsTask(this, paramValue, paramCalendarDate, localAwaitableProgress);
      
      new Thread(localLoadTransactionsTask).start();
      // Blocks until the task's finally block calls end(). The result and error fields are read
      // only after that point.
      localAwaitableProgress.await();
      // The captured DetailedException is thrown here so that the catch below logs it and converts
      // it on the calling thread.
      if (localLoadTransactionsTask.error != null) throw localLoadTransactionsTask.error;
      return localLoadTransactionsTask.result;
    }
    catch (DetailedException localDetailedException) {
      // Both catch branches produce a PrinterConfigException with the same message and an empty
      // second argument.
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o transakcjach na kasie", localDetailedException);
      
      throw new PrinterConfigException(
        "Błąd podczas pobierania danych o transakcjach  na kasie", "", localDetailedException);
    }
    catch (RequestException localRequestException)
    {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas pobierania danych o transakcjach na kasie", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas pobierania danych o transakcjach  na kasie", "", localRequestException);
    }
  }
  
  @Override
  public ArrayList getPositions(boolean includeInactive)
    throws PrinterConfigException
  {
    try
    {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      // The second flag is always true here. Only the inactive flag comes from the caller.
      ListPositionsTask localListPositionsTask = new ListPositionsTask(this, localAwaitableProgress, includeInactive, true);
      
      new Thread(localListPositionsTask).start();
      localAwaitableProgress.await();
      if (localListPositionsTask.error != null) throw localListPositionsTask.error;
      return localListPositionsTask.positions;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy stanowisk", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy stanowisk", "", localRequestException);
    }
  }
  
  @Override
  public void deletePosition(Value2 paramValue)
    throws PrinterConfigException
  {
    try
    {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      DeletePositionTask localDeletePositionTask = new DeletePositionTask(this, localAwaitableProgress, paramValue);
      
      new Thread(localDeletePositionTask).start();
      localAwaitableProgress.await();
      if (localDeletePositionTask.error != null) throw localDeletePositionTask.error;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas  kasowania stanowiska", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas kasowania stanowiska", "", localRequestException);
    }
  }
  
  @Override
  public Value2 updatePosition(PaymentForm5 paramPaymentForm5)
    throws PrinterConfigException, PaymentFormException
  {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      UpdatePositionTask localUpdatePositionTask = new UpdatePositionTask(this, localAwaitableProgress, paramPaymentForm5);
      
      new Thread(localUpdatePositionTask).start();
      localAwaitableProgress.await();
      if (localUpdatePositionTask.error != null) throw localUpdatePositionTask.error;
      // error is checked before notFoundError, so a PrinterConfigException takes precedence. A
      // PaymentFormException reaches the caller unwrapped.
      if (localUpdatePositionTask.notFoundError != null) throw localUpdatePositionTask.notFoundError;
      return localUpdatePositionTask.printerId;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas modyfikacji stanowiska", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas modyfikacji stanowiska", "", localRequestException);
    }
  }
  
  @Override
  public void deletePositionGroup(Value2 paramValue) throws PrinterConfigException
  {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      DeletePositionGroupTask localDeletePositionGroupTask = new DeletePositionGroupTask(this, localAwaitableProgress, paramValue);
      
      new Thread(localDeletePositionGroupTask).start();
      localAwaitableProgress.await();
      if (localDeletePositionGroupTask.error != null) throw localDeletePositionGroupTask.error;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas  kasowania grupy kas", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas kasowania grupy kas", "", localRequestException);
    }
  }
  
  @Override
  public ArrayList getPositionGroups(boolean includeInactive) throws PrinterConfigException
  {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      ListPositionGroupsTask localListPositionGroupsTask = new ListPositionGroupsTask(this, localAwaitableProgress, includeInactive);
      
      new Thread(localListPositionGroupsTask).start();
      localAwaitableProgress.await();
      if (localListPositionGroupsTask.error != null) throw localListPositionGroupsTask.error;
      return localListPositionGroupsTask.groups;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy grup kas", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy grup kas", "", localRequestException);
    }
  }
  
  @Override
  public Value2 updatePositionGroup(PaymentFormNode paramPaymentFormNode) throws PrinterConfigException
  {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      UpdatePositionGroupTask localUpdatePositionGroupTask = new UpdatePositionGroupTask(this, localAwaitableProgress, paramPaymentFormNode);
      
      new Thread(localUpdatePositionGroupTask).start();
      localAwaitableProgress.await();
      if (localUpdatePositionGroupTask.error != null) throw localUpdatePositionGroupTask.error;
      return localUpdatePositionGroupTask.groupId;
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas modyfikacji grupy kas", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas modyfikacji grupy kas", "", localRequestException);
    }
  }
  
  @Override
  public void deleteAssignments(DbIdPair... paramPairs) throws PrinterConfigException {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      // The assignment methods use TaskThread, which rethrows the task's error after the wait
      // instead of the error being read directly from the task.
      TaskThread localTaskThread = new TaskThread(this, new RemoveAssignmentsTask(this, paramPairs, localAwaitableProgress));
      localTaskThread.start();
      localAwaitableProgress.await();
      localTaskThread.rethrowError();
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas kasowania przydziału asortymentu do kasy", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas kasowania przydziału asortymentu do kasy", "", localRequestException);
    }
  }
  
  @Override
  public DbIdPair[] getAssignments(Value2 paramValue) throws PrinterConfigException
  {
    // The task fills this list on its worker thread. It is read only after the await and after any
    // error has been rethrown.
    ArrayList localArrayList = new ArrayList();
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      TaskThread localTaskThread = new TaskThread(this, new ListAssignmentsTask(this, paramValue, localArrayList, localAwaitableProgress));
      
      localTaskThread.start();
      localAwaitableProgress.await();
      localTaskThread.rethrowError();
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu listy asortymentów", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas odczytu listy asortymentów", "", localRequestException);
    }
    
    // Returns an empty array when no assignments were found.
    return (DbIdPair[])localArrayList.toArray(new DbIdPair[localArrayList.size()]);
  }
  
  @Override
  public void saveAssignments(DbIdPair... paramPairs) throws PrinterConfigException {
    try {
      AwaitableProgress localAwaitableProgress = PcPos7Database.createCache();
      TaskThread localTaskThread = new TaskThread(this, new SaveAssignmentsTask(this, paramPairs, localAwaitableProgress));
      localTaskThread.start();
      localAwaitableProgress.await();
      localTaskThread.rethrowError();
    }
    catch (RequestException localRequestException) {
      PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas zapisu przydziału asortymentu do kasy", localRequestException);
      
      throw new PrinterConfigException("Błąd podczas zapisu przydziału asortymentu do kasy", "", localRequestException);
    }
  }
  
  @Override
  public LineItemData getTransactionData(Value2 paramValue, CalendarDate paramCalendarDate)
    throws PrinterConfigException
  {
    // Delegates to getTransactions, so errors are logged and converted in the same way.
    return getTransactions(paramValue, paramCalendarDate);
  }
}
