/*
 * Button action that builds a database reports window for the owner's main window and shows it as
 * a tab through showTab with true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReplaceHandlerActionListener implements ActionListener
{
    final GastroMainPanel owner;

	ReplaceHandlerActionListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		WindowHandle handler = ApplicationContext.getInstance().createDatabaseReportsWindow(owner.mainWindow );
		
        owner.mainWindow.showTab( handler, true );
    }
}
