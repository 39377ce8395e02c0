package unnamed;

class PanelRefreshTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelRefreshTask(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  /**
   * Refreshes the fiscal panel when run.
   */
  public void run()
  {
    this.panel.fiscalPanel.refresh();
  }
}
