/*
 * One device in the list: a DeviceParamsPanel for the entry's configurable in the centre and a
 * remove button on the right. refreshParams and saveParams pass straight through to the parameter
 * panel. owner and device are package fields, read by RemoveDeviceAction and DeviceParamsPanel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

class DeviceRow extends JPanel
{

  DeviceConfigPanel owner = null;
  DeviceEntry device = null;
  private DeviceParamsPanel paramsPanel = null;

  DeviceRow(DeviceEntry device, DeviceConfigPanel owner)
  {
    super(new BorderLayout());
    this.owner = owner;
    this.device = device;
    paramsPanel = new DeviceParamsPanel(this, device.getDevice().getConfigurable());
    add(paramsPanel, BorderLayout.CENTER);
    JButton removeButton = new JButton("Usuń");
    removeButton.addActionListener(new RemoveDeviceAction(this));
    // A GridBagLayout with no constraints centres the single button in the side strip.
    JPanel btnPanel = new JPanel(new GridBagLayout());
    btnPanel.add(removeButton);
    add(btnPanel, BorderLayout.EAST);
  }

  void refreshParams()
  {
    paramsPanel.refresh();
  }

  void saveParams()
  {
    // The true or false result of applyChanges is not used here.
    paramsPanel.applyChanges();
  }

  DeviceEntry getDevice()
  {
    return device;
  }
}
