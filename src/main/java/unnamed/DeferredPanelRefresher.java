/*
 * Runnable that, when run, asks the panel's focus manager to restore focus.
 */
package unnamed;

class DeferredPanelRefresher implements Runnable {
  final GastroReceiptPanel panel;
  
  DeferredPanelRefresher(GastroReceiptPanel panel) {
    this.panel = panel;
  }
  
  @Override
public void run() {
    this.panel.focusManager.restoreFocus();
  }
}
