/*
 * Clamps zeroTwoSpinner to 0 through 2 after each change, parsing its value's text: 5 becomes 2
 * and -1 becomes 0.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerRangeZeroTwoListener implements ChangeListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	SpinnerRangeZeroTwoListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void stateChanged(ChangeEvent e)
	{
		int newVal = new Integer(this.owner.zeroTwoSpinner.getValue().toString()).intValue();
		// The write-back fires another change, which then passes untouched.
		if (newVal < 0)
			this.owner.zeroTwoSpinner.setValue(Integer.valueOf(0));
		if (newVal > 2)
			this.owner.zeroTwoSpinner.setValue(Integer.valueOf(2));
	}
}
