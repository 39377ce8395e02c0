/*
 * Runnable that refreshes the panel's color panel when one exists and otherwise does nothing.
 */
package unnamed;

class PendingActionRunner implements Runnable {
  final GastroReceiptPanel panel;
  
  PendingActionRunner(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void run() {
    if (this.panel.colorPanel != null)
      this.panel.colorPanel.refresh(); 
  }
}
