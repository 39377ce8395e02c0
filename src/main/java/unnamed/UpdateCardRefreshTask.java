/*
 * Queued by GiftCardEventHandler.lineRemoved when no filter is set; it calls setModal(false) on
 * the session dialog.
 */
package unnamed;

class UpdateCardRefreshTask
  implements Runnable
{
  UpdateCardRefreshTask(GiftCardEventHandler listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    this.listener.session.dialog.setModal(false);
  }
  
  final GiftCardEventHandler listener;
}
