/*
 * Queued by GiftCardEventHandler.lineChanged; when run, it calls setModal(false) on the handler's
 * session dialog.
 */
package unnamed;

class RemoveCardRefreshTask
  implements Runnable
{
  RemoveCardRefreshTask(GiftCardEventHandler listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    this.listener.session.dialog.setModal(false);
  }
  
  final GiftCardEventHandler listener;
}
