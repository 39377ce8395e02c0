/*
 * Turns off automatic detection on the fiscal printer panel by calling setAutoDetect(false) for
 * each action event; the dialog field is unused.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetFlagFalseListener implements ActionListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	SetFlagFalseListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent event)
	{
		this.owner.setAutoDetect(false);
	}
}
