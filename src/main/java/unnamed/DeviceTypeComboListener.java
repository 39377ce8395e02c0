/*
 * Turns the scale connection settings off when the first device type in the combo box is chosen
 * and back on for every other choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DeviceTypeComboListener implements ActionListener
{
    final LocalConfigDialog     parent;
    final ElectronicScalesPanel panel;
    
    
    DeviceTypeComboListener(ElectronicScalesPanel panel, LocalConfigDialog parent)
    {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Index 0 is the entry stored as Spoof in ElectronicScalesPanel, which needs no connection
        // parameters.
        if (((JComboBox) evt.getSource()).getSelectedIndex() == 0) {

            panel.setConnectionEnabled(false);

        } else {

            panel.setConnectionEnabled(true);

        }
    }
}
