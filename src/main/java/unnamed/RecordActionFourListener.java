/*
 * Button action that forwards every click to the main window's recordActionFour, passing a null
 * Integer and true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecordActionFourListener implements ActionListener
{
    final GastroMainPanel owner;

	RecordActionFourListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		ApplicationContext.getMainWindow().recordActionFour( (Integer)null, true );
    }
}
