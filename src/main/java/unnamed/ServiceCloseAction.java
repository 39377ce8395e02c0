/*
 * Action given to every service button; it closes the service panel through setModal(true) and
 * prints any exception.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServiceCloseAction
  implements ActionListener
{
  final ServiceButtonsPanel panel;

  ServiceCloseAction(ServiceButtonsPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      this.panel.setModal(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
