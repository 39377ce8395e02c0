/*
 * Removes a device row: the device's type is taken out of the registry first, then the row is
 * removed from its container.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveDeviceListener implements ActionListener {

    final DeviceRowPanel panel;
    
    RemoveDeviceListener(DeviceRowPanel panel) {

        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {

        panel.registry.removeDevice(panel.device.getType());
        panel.removeFromParent();

    }

}
