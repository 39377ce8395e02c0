/*
 * Enables the panel's detail combo whenever the combo that fired the event is past its first
 * entry: index 0 disables it, and index 3, for example, enables it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class EnableComboListener implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	EnableComboListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		JComboBox jc = (JComboBox)event.getSource();
		this.owner.detailCombo.setEnabled(jc.getSelectedIndex() != 0);
	}
}
