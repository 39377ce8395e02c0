package unnamed;

import javax.swing.JPanel;

/**
 * Side panel that supplies the editor's main panel; enabling toggles both the inventory date field
 * and its button.
 */
class ButtonsPanelProvider
  implements SidePanel
{
  ButtonsPanelProvider(InventoryDocumentEditor owner)
  {
    this.owner = owner;
  }
  
  @Override
  public JPanel getPanel()
  {
    return owner.mainPanel;
  }
  
  @Override
  public void setPanelEnabled(boolean enabled)
  {
    owner.inventoryDate.getContentComponent().setEnabled(enabled);
    owner.inventoryDate.getButton().setEnabled(enabled);
  }
  
  final InventoryDocumentEditor owner;
}
