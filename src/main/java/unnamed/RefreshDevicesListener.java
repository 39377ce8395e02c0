/*
 * Reloads every editor on the device tab from its stored values when the refresh button fires,
 * through the tab's refreshDevices.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshDevicesListener implements ActionListener {

    final DeviceSettingsTab owner;
    
    final LocalConfigDialog context;

    RefreshDevicesListener(DeviceSettingsTab owner, LocalConfigDialog context) {

        this.owner = owner;
        this.context = context;
    }

    public void actionPerformed(ActionEvent e) {
        owner.refreshDevices();
    }

}
