/*
 * Runnable whose only work is opening the panel's receipt dialog.
 */
package unnamed;

class RefreshTask3
  implements Runnable
{
  final GastroReceiptPanel panel;
  
  RefreshTask3(GastroReceiptPanel panel)
  {
    this.panel = panel;
  }
  
  public void run()
  {
    this.panel.openReceiptDialog();
  }
}
