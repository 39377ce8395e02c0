/*
 * Cancel button handler: closes the configurator through setModal(true) without saving anything,
 * and a ProcessingException from closing is caught and dropped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeliveryCancelListener implements ActionListener
{
    final DeliveryOnPhoneConfigurator owner;
    
    DeliveryCancelListener( final DeliveryOnPhoneConfigurator owner )
    {
     this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
     try
     {
       owner.setModal( true );
     }
     catch( ProcessingException ex )
     {
     }
    }
}
