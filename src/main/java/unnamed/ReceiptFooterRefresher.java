/*
 * Runnable that refreshes the panel's dialog manager when run.
 */
package unnamed;

class ReceiptFooterRefresher implements Runnable {
  final GastroReceiptPanel panel;
  
  ReceiptFooterRefresher(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void run() {
    this.panel.dialogManager.refresh();
  }
}
