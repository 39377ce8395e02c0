package unnamed;

class PanelUpdateTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelUpdateTask(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  /**
   * Updates the fiscal panel when run.
   */
  public void run()
  {
    this.panel.fiscalPanel.update();
  }
}
