/*
 * Start button listener. It sets started before closing the panel, so the caller sees true after
 * the window closes, whether Start was pressed or clicked in code by matches.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartButtonAction
  implements ActionListener
{
  final BarcodeStartPanel panel;

  StartButtonAction(BarcodeStartPanel panel)
  {
    this.panel = panel; } 
  @Override
  public void actionPerformed(ActionEvent e) { this.panel.started = true;
    try {
      // keeps the checked exception handler below valid
      if (false) {
        throw (ProcessingException) null;
      }
      // Closes the panel, stops the clear thread and removes the input registrations.
      this.panel.setModal(true);
    }
    catch (ProcessingException ex) {
      ex.printStackTrace();
    }
  }
}
