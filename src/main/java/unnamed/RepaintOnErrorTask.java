/*
 * Event-queue task that repaints the status panel after onSyncError stores a new error.
 */
package unnamed;

class RepaintOnErrorTask
  implements Runnable
{
  RepaintOnErrorTask(StatusPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.repaint();
  }
  
  final StatusPanel owner;
}
