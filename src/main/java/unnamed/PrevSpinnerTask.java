/*
 * Steps forward whichever date spinner of the picker panel has keyboard focus in its editor's text
 * field, checking the start date first; if neither has focus, nothing changes.
 */
package unnamed;

import javax.swing.JSpinner;

class PrevSpinnerTask implements Runnable
{
	final PrevSpinnerKeyListener listener;

	PrevSpinnerTask(PrevSpinnerKeyListener a)
	{
		listener = a;
	}
	
	@Override
	public void run()
	{
		if (((JSpinner.DefaultEditor) listener.keyHandler.owner.startDate.getSpinner().getEditor()).getTextField().isFocusOwner())
			listener.keyHandler.owner.startDate.increment();
		else
		if (((JSpinner.DefaultEditor) listener.keyHandler.owner.endDate.getSpinner().getEditor()).getTextField().isFocusOwner())
			listener.keyHandler.owner.endDate.increment();
	}
}
