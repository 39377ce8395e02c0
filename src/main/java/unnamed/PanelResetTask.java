/*
 * Runnable whose only work is resetting the panel's fiscal panel.
 */
package unnamed;

class PanelResetTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelResetTask(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void run()
  {
    this.panel.fiscalPanel.reset();
  }
}
