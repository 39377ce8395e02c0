/*
 * Button action that forwards every click to the main window's recordActionOne, with no arguments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordActionOneListener implements ActionListener
{
    final GastroMainPanel owner;

	RecordActionOneListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		ApplicationContext.getMainWindow().recordActionOne();
    }
}
