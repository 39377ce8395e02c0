/*
 * Button action that forwards every click to the main window's recordActionFive, passing false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordActionFiveListener implements ActionListener
{
    final GastroMainPanel owner;

	RecordActionFiveListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		ApplicationContext.getMainWindow().recordActionFive( false );
    }
}
