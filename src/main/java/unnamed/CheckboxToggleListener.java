/*
 * Lets the two port fields be edited only while the no-ports checkbox is clear, and recomputes
 * their state from it on each change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckboxToggleListener implements ChangeListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	CheckboxToggleListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void stateChanged(ChangeEvent e)
	{
		// A ChangeListener on a button also fires for press and rollover changes, so the selection
		// is read afresh each time.
		boolean isSelected = this.owner.noPortsCheckBox.isSelected();
		this.owner.primaryPortField.setEnabled(!isSelected);
		this.owner.secondaryPortField.setEnabled(!isSelected);
	}
}
