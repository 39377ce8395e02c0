/*
 * Runnable that asks the owning button panel to refresh its buttons when run.
 */
package unnamed;

class RefreshReceiptAction implements Runnable {

  RefreshReceiptAction(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void run() {
    this.owner.refreshButtons();
  }
}
