/*
 * Sets the fiscal printer panel's connection fields: with modeCombo at 0 or 1 both groups are off;
 * otherwise the source combo's index 0 enables serial and index 1 network.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ModeChangeListener implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	ModeChangeListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		if ((this.owner.modeCombo.getSelectedIndex() == 0) ||
				(this.owner.modeCombo.getSelectedIndex() == 1))
		{
			this.owner.setSerialEnabled(false);
			this.owner.setNetworkEnabled(false);
		}
		else
		{
			// At any other source index, serial and network are both disabled.
			JComboBox connectionCombo = (JComboBox)event.getSource();
			this.owner.setSerialEnabled(connectionCombo.getSelectedIndex() == 0);
			this.owner.setNetworkEnabled(connectionCombo.getSelectedIndex() == 1);
		}
	}
}
