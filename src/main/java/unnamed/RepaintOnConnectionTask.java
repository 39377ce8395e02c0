/*
 * Event-queue task that repaints the status panel after onDbStateChanged stores a new state.
 */
package unnamed;

class RepaintOnConnectionTask
  implements Runnable
{
  RepaintOnConnectionTask(StatusPanel owner)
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
