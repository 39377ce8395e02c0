/*
 * Runnable whose only work is refreshing the panel's fiscal panel.
 */
package unnamed;

class PanelRefreshTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelRefreshTask(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void run()
  {
    this.panel.fiscalPanel.refresh();
  }
}
