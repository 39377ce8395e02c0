/*
 * Presents the inventory editor's main panel as a toolbar host; enabling or disabling actions only
 * switches the inventory date spinner and its picker button.
 */
package unnamed;

import javax.swing.JPanel;

class ButtonsPanelProvider
  implements ToolbarHost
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
  public void setActionsEnabled(boolean enabled)
  {
    owner.inventoryDate.getSpinner().setEnabled(enabled);
    owner.inventoryDate.getPickerButton().setEnabled(enabled);
  }
  
  final InventoryDocumentEditor owner;
}
