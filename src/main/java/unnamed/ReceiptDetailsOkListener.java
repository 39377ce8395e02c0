/*
 * Handles the OK button by calling setModal(false) on the receipt details panel, which closes the
 * dialog once one is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptDetailsOkListener implements ActionListener
{
	final ReceiptDetailsPanel owner;

	ReceiptDetailsOkListener(ReceiptDetailsPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.setModal(false);
	}

}
