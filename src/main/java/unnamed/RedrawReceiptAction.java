/*
 * Runnable that asks the owning button panel to refresh its buttons when run.
 */
package unnamed;

class RedrawReceiptAction implements Runnable {

  RedrawReceiptAction(ReceiptButtonPanel panel) {
    this.owner = panel;
  }
  final ReceiptButtonPanel owner;
  
  @Override
  public void run() {
    this.owner.refreshButtons();
  }
}
