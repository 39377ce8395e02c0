/*
 * Runnable that opens the given product-set panel through the receipt panel's dialogs as a tab
 * dialog, passing true.
 */
package unnamed;

class DialogShowTask implements Runnable {
  final ProductSetPanel message;
  
  final GastroReceiptPanel panel;
  
  DialogShowTask(GastroReceiptPanel panel, ProductSetPanel message) {
    this.panel = panel;
    this.message = message;
  }
  
  @Override
public void run() {
    this.panel.dialogs.showTabDialog(this.message, true);
  }
}
