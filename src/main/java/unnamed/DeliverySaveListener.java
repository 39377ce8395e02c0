/*
 * Save button handler that delegates to saveAndClose, which stores the settings and then closes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeliverySaveListener implements ActionListener
{
    final DeliveryOnPhoneConfigurator owner;
    
    DeliverySaveListener( final DeliveryOnPhoneConfigurator owner )
    {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.saveAndClose();
    }
}
