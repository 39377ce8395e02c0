/*
 * Enables the port field while the check box is selected and disables it on deselection, for every
 * item event the box sends.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PortEnableListener implements ItemListener
{
final DeliveryOnPhoneConfigurator owner;
    
    PortEnableListener( final DeliveryOnPhoneConfigurator owner )
    {
      this.owner = owner;
    }

    @Override
    public void itemStateChanged( ItemEvent e )
    {
      owner.portField.setEnabled( e.getStateChange() == ItemEvent.SELECTED );
    }


}
