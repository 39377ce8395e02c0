/*
 * Closes the auto-print dialog through setModal without setting printSelected, so the outcome
 * reads as cancelled; close errors are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener33 implements ActionListener {

	final AutoPrintConfigurator owner;
	           
	CloseListener33( AutoPrintConfigurator owner )
	{
		this.owner = owner;
	}
	           
	@Override
	public void actionPerformed(ActionEvent e) {
		try
		{
			owner.setModal(true);
		}
		catch( ProcessingException ex )
		{}
	}
}
