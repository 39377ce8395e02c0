/*
 * Action listener that sends every action event to handleAction on the MainAppFrame given at
 * construction, whatever the event's source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaymentFormDao implements ActionListener
{
	final MainAppFrame	window;

	PaymentFormDao( MainAppFrame window )
	{
		this.window = window;
	}

	@Override
	public void actionPerformed( ActionEvent ae )
	{
		window.handleAction();
	}
}
