/*
 * Action listener that hands every action it receives to the main frame's printDeviceTest method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceTestPrintListener implements ActionListener {
    final MainAppFrame dialog;

    DeviceTestPrintListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.printDeviceTest();
    }
}
