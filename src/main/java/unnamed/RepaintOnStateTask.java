/*
 * Event-queue task that repaints the status panel after onDbTypeChanged stores a new mode.
 */
package unnamed;

class RepaintOnStateTask
  implements Runnable
{
  RepaintOnStateTask(StatusPanel owner)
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
