/*
 * Presents the inventory editor's reason panel as a toolbar host; enabling or disabling actions
 * has no effect on it.
 */
package unnamed;

import javax.swing.JPanel;

class MainPanelProvider
  implements ToolbarHost
{
  MainPanelProvider(InventoryDocumentEditor owner)
  {
    this.owner = owner;
  }
  
  @Override
  public JPanel getPanel()
  {
    return owner.reasonPanel;
  }
  
  @Override
  public void setActionsEnabled(boolean enabled) {}
  
  final InventoryDocumentEditor owner;
}
