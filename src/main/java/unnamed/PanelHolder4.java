/*
 * Exposes the owning supplier delivery document's comment panel as a toolbar host.
 */
package unnamed;

import javax.swing.JPanel;

class PanelHolder4 implements ToolbarHost
{
  PanelHolder4(SupplierDeliveryDocument owner)
  {
    this.owner = owner;
  }

  final SupplierDeliveryDocument owner;

  public JPanel getPanel()
  {
    return owner.commentPanel;
  }

  /**
   * The flag is ignored here.
   */
  public void setActionsEnabled(boolean enable)
  {
  }
}
