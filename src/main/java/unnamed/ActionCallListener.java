/*
 * Forwards each action event to the owning fiscal printer panel's runPrinterTest; the stored
 * dialog reference is never read here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCallListener implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	ActionCallListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		this.owner.runPrinterTest();
	}
}
