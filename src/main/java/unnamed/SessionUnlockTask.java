/*
 * Queued by a mouse press on the locked status panel, this task runs unlockSession on the event
 * dispatch thread.
 */
package unnamed;

class SessionUnlockTask
  implements Runnable
{
  SessionUnlockTask(StatusPanel owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.unlockSession();
  }
  
  final StatusPanel owner;
}
