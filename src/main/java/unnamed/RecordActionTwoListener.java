/*
 * Button action that forwards every click to the main window's recordActionTwo, with no arguments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordActionTwoListener implements ActionListener
{
    final GastroMainPanel owner;

	RecordActionTwoListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		ApplicationContext.getMainWindow().recordActionTwo();
	}
}
