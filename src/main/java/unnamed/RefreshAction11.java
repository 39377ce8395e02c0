/*
 * Reloads every device row's parameter editors from its device when the button created by
 * createButton is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction11 implements ActionListener
{

  final DeviceConfigPanel panel;

  RefreshAction11(DeviceConfigPanel deviceconfigpanel)
  {
    panel = deviceconfigpanel;
    
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.refresh();
  }
}
