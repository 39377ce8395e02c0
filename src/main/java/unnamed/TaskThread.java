package unnamed;

/**
 * A thread bound to one task, which lets the caller rethrow that task's error after waiting.
 */
class TaskThread
  extends Thread
{
  CashDeskTask task;
  final CashDeskService owner;
  
  TaskThread(CashDeskService service, CashDeskTask cashDeskTask)
  {
    super(cashDeskTask);
    owner = service;
    task = cashDeskTask;
  }
  
  // Rethrows the error the task recorded while running, if any.
  public void rethrowError()
    throws PrinterConfigException
  {
    if (task.error != null) throw task.error;
  }
}
