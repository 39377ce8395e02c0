/*
 * Event-queue task that repaints the status panel after onDbWriteModeChanged stores a new state.
 */
package unnamed;

class RepaintOnWriteTask
  implements Runnable
{
  RepaintOnWriteTask(StatusPanel owner)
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
