/*
 * Runnable whose only work is updating the panel's fiscal panel.
 */
package unnamed;

class PanelUpdateTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelUpdateTask(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void run()
  {
    this.panel.fiscalPanel.update();
  }
}
