/*
 * Toolbar host that exposes the editor's comment panel and ignores requests to enable or disable
 * actions.
 */
package unnamed;

import javax.swing.JPanel;

class OrderPanelProvider implements ToolbarHost {
  final ExternalDeliveryEditor2 owner;

  OrderPanelProvider(ExternalDeliveryEditor2 owner) {
    this.owner = owner;
  }

  @Override
  public JPanel getPanel() {
    return owner.commentPanel;
  }

  @Override
  public void setActionsEnabled(boolean set) {
  }
}
