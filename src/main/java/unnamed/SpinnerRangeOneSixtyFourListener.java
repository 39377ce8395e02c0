/*
 * Clamps oneSixtyFourSpinner to 1 through 64 after each change by parsing its value's text and
 * writing back the nearer bound, e.g. 70 becomes 64 and 0 becomes 1.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerRangeOneSixtyFourListener implements ChangeListener
{
	final LocalConfigDialog parent;

	final FiscalPrinterConfigPanel owner;

	SpinnerRangeOneSixtyFourListener(FiscalPrinterConfigPanel owner, LocalConfigDialog parent)
	{
		this.owner = owner;
		this.parent = parent;
	}

	public void stateChanged(ChangeEvent e)
	{
		int newVal = new Integer(this.owner.oneSixtyFourSpinner.getValue().toString()).intValue();
		// Setting the value fires this listener again, and that second pass finds it in range.
		if (newVal < 1)
			this.owner.oneSixtyFourSpinner.setValue(Integer.valueOf(1));
		if (newVal > 64)
			this.owner.oneSixtyFourSpinner.setValue(Integer.valueOf(64));
	}
}
