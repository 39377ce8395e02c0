/*
 * Cancel button handler: unticks every row, sets the reset mode to null and closes through
 * setModal, leaving confirmed false and swallowing any ProcessingException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener4 implements ActionListener
{
	final AssortmentListPanel owner;

	CancelActionListener4(AssortmentListPanel owner)
	{
		super();
		this.owner = owner;
	}

    @Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			owner.deselectAllRows();
			owner.setResetMode(null);
			owner.setModal(false);
		}
		catch (ProcessingException e)
		{
		}
	}
}
