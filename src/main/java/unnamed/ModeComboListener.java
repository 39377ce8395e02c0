/*
 * Recomputes which of the fiscal printer panel's widgets are enabled when a mode combo changes,
 * reading printModeCombo and serialModeCombo too. Indexes 0 and 1 disable the advanced, serial and
 * network fields; from index 2 up, printModeCombo at 0 enables serial and at 1 enables network.
 * Detail stays enabled at every index except 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ModeComboListener implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	ModeComboListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		JComboBox jc = ((JComboBox)event.getSource());
		this.owner.setAdvancedEnabled((jc.getSelectedIndex() != 0) &&
				(jc.getSelectedIndex() != 1));

		if ((jc.getSelectedIndex() == 0) || (jc.getSelectedIndex() == 1))
		{
			this.owner.setSerialEnabled(false);
			this.owner.setNetworkEnabled(false);
			this.owner.setDetailEnabled(jc.getSelectedIndex() != 1);
		}
		else
		{
			this.owner.setSerialEnabled(this.owner.printModeCombo.getSelectedIndex() == 0);
			this.owner.setNetworkEnabled(this.owner.printModeCombo.getSelectedIndex() == 1);
			this.owner.setDetailEnabled(jc.getSelectedIndex() != 1);
		}

		this.owner.advancedField.setEnabled((jc.getSelectedIndex() != 0) &&
				(jc.getSelectedIndex() != 1));

		// Printing is enabled if either serialModeCombo or modeCombo is off its first entry; both
		// at 0 disables it.
		boolean enabled = (this.owner.serialModeCombo.getSelectedIndex() != 0) ? true
				: this.owner.modeCombo.getSelectedIndex() != 0;
		this.owner.setPrintEnabled(enabled);
	}
}
