/*
 * One row of the device list, with a parameter editor for a single device in the center and a
 * remove button on the right. The editor is also appended to the caller's panel list, which is how
 * the tab's save and refresh reach this device. removeFromParent takes the row out of the
 * container it was given.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class DeviceRowPanel extends JPanel {

    Device device = null;
    private JPanel container = null;

    DeviceRegistry2 registry = MainApplication.getInventoryController();

    DeviceRowPanel(Device device, ArrayList panels, JPanel container) {

        super(new BorderLayout());

        this.device = device;
        this.container = container;

        ParamPanel panel = ConfigEditorFactory.createEditor(this.device);

        add(panel, BorderLayout.CENTER);
        // Appending to the shared list is what makes the tab's save and refresh include this
        // device's editor.
        panels.add(panel);

        JButton button = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Usun"));
        button.addActionListener(new RemoveDeviceListener(this));

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.add(button);

        add(buttonPanel, BorderLayout.EAST);

    }

    void removeFromParent() {

        container.remove(this);
        container.repaint();
        // Repaint and revalidate make the container stop drawing the row and lay out the remaining
        // rows again.
        container.revalidate();

    }

}
