package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without keeping the edits: the items point back at the copy taken when the
 * dialog was built, so getItems returns the options the dialog opened with.
 */
class CustomerListCloseListener implements ActionListener
{
    final CustomerListConfigurator owner;

    CustomerListCloseListener( final CustomerListConfigurator owner )
    {
     this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
     owner.items = owner.originalItems;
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
