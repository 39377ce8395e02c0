package unnamed;

class PanelResetTask
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  PanelResetTask(GastroReceiptPanel paramGastroReceiptPanel)
  {
    this.panel = paramGastroReceiptPanel;
  }
  
  /**
   * Resets the fiscal panel when run.
   */
  public void run()
  {
    this.panel.fiscalPanel.reset();
  }
}
