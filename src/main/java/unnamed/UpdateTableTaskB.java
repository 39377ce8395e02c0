/*
 * Queued by TransferListener through EventQueue.invokeLater; it relayouts the owner's tab host if
 * one exists.
 */
package unnamed;

class UpdateTableTaskB
  implements Runnable
{
  final TransferListener listener;

  UpdateTableTaskB(TransferListener listener)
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
