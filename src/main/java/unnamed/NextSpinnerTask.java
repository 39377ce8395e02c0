/*
 * Steps back whichever date spinner of the picker panel has keyboard focus in its editor's text
 * field, checking the start date first; if neither has focus, nothing changes.
 */
package unnamed;

import javax.swing.JSpinner;

class NextSpinnerTask implements Runnable
{
	final NextSpinnerKeyListener listener;

	NextSpinnerTask(NextSpinnerKeyListener a)
	{
		listener = a;
	}
	
	@Override
	public void run()
	{
		if (((JSpinner.DefaultEditor) listener.keyHandler.owner.startDate.getSpinner().getEditor()).getTextField().isFocusOwner())
			listener.keyHandler.owner.startDate.decrement();
		else
		if (((JSpinner.DefaultEditor) listener.keyHandler.owner.endDate.getSpinner().getEditor()).getTextField().isFocusOwner())
			listener.keyHandler.owner.endDate.decrement();
	}
}
