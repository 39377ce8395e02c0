/*
 * Enables the local panel's network address and port fields only when the combo that fired the
 * event is at index 2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DeviceTypeListener implements ActionListener
{
	final LocalConfigDialog parent;

	final LocalConfPanel2 owner;

	DeviceTypeListener(LocalConfPanel2 owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		JComboBox deviceCombo = (JComboBox)event.getSource();
		// Index 2 matches driverKeys[2], "TCPServer", in LocalConfPanel2; indexes 0 and 1 disable
		// the fields.
		if (deviceCombo.getSelectedIndex() == 2)
			this.owner.setNetworkFieldsEnabled(true);
		else
			this.owner.setNetworkFieldsEnabled(false);
	}
}
