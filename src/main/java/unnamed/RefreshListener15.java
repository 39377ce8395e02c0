/*
 * Asks the fiscal printer panel to reload its parameters through reloadParams on each action
 * event; the stored dialog is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener15 implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	RefreshListener15(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		this.owner.reloadParams();
	}
}
