/*
 * Save button handler: writes the check boxes into the selected option set, then closes the
 * configurator through setModal(false). A failure while closing is printed, not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomerListSaveListener implements ActionListener
{
    final CustomerListConfigurator owner;
    
    CustomerListSaveListener( final CustomerListConfigurator owner )
    {
     this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
     owner.saveToSelection();      
     try
     {
       owner.setModal( false );
     }
     catch( ProcessingException ex )
     {
     	ex.printStackTrace();
     }      
    }
}
