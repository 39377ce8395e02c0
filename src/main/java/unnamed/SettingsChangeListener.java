/*
 * Shared by the check boxes in the customer-list dialog; each click immediately writes all of them
 * into the option set the combo currently selects.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsChangeListener implements ActionListener
{
    final CustomerListConfigurator owner;
    
    SettingsChangeListener( final CustomerListConfigurator owner )
    {
      this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        owner.saveToSelection();
    }
}
