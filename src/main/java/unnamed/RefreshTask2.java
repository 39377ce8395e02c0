/*
 * Runnable that calls setModal(false) on the session's dialog when run.
 */
package unnamed;

class RefreshTask2
  implements Runnable
{
  RefreshTask2(FrozenReceiptListView session) {
    this.session = session;
  }
  
  @Override
  public void run() {
    this.session.dialog.setModal(false);
  }
  
  final FrozenReceiptListView session;
}
