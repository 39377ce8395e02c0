package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands every action event to the window's single handleAction, whatever the event's source or
 * command.
 */
class ActionHandler2 implements ActionListener
{
	final MainAppFrame window;

	ActionHandler2( MainAppFrame window )
	{
		this.window = window;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		window.handleAction();
	}
}
