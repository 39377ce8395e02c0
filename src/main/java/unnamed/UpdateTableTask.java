/*
 * Queued by TransferListener through EventQueue.invokeLater; it relayouts the owner's tab host if
 * one exists.
 */
package unnamed;

class UpdateTableTask
  implements Runnable
{
  final TransferListener listener;

  UpdateTableTask(TransferListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    if (this.listener.owner.tabHost != null)
      this.listener.owner.tabHost.relayout();
  }
}
