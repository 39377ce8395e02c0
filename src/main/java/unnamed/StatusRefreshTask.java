/*
 * Loops forever, sleeping 30 seconds between calls to the panel's updateStatus; an interrupt only
 * prints its trace, and the loop then continues.
 */
package unnamed;

class StatusRefreshTask
  implements Runnable
{
  final ServiceStatusPanel owner;
  
  StatusRefreshTask(ServiceStatusPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    for (;;)
    {
      try
      {
        Thread.sleep(30000L);
        this.owner.updateStatus();
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
