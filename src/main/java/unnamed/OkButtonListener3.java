/*
 * Dismisses the notification panel when OK fires by calling setModal(false); a ProcessingException
 * is only printed, so the click never throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener3
  implements ActionListener {
  
  final PcLoyaltyNotificationPanel panel;
  
  OkButtonListener3(PcLoyaltyNotificationPanel panel) {
    this.panel = panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      panel.setModal(false);
    }
    catch (ProcessingException ex) {
      ex.printStackTrace();
    }
  }
}
