package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Shows the settings of the device picked in the combo and lays the devices panel out again.
 */
class DeviceSelectedAction implements ActionListener
{

  final DeviceConfigPanel owner;
  final JPanel panel;

  DeviceSelectedAction(DeviceConfigPanel owner, JPanel panel)
  {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    int index = owner.deviceCombo.getSelectedIndex();
    if (index >= 0)
    {
      owner.showDevice(index);
    }
    panel.revalidate();
    panel.repaint();
  }
}
