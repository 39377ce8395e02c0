/*
 * Context-menu item listener that opens the service-button editor of ServiceButtonsPanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServiceButtonsEditAction
  implements ActionListener
{
  final ServiceButtonsPanel panel;

  ServiceButtonsEditAction(ServiceButtonsPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) { this.panel.editServiceButtons();
  }
}
