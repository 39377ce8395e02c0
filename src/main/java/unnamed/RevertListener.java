/*
 * Cancels the weight settings dialog by pointing settings back at the copy taken at construction
 * and then closing; from then on both fields refer to one object.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener implements ActionListener {
        
	final WeightSettingsConfigurator owner;
            
	RevertListener( WeightSettingsConfigurator owner )
		{
			this.owner = owner;
		}
            
	@Override
	public void actionPerformed(ActionEvent e) 
		{
			try
				{
					owner.settings = owner.savedSettings;
   					owner.setModal(false);
				}
			catch( ProcessingException ex )
				{
					ex.printStackTrace();
				}
		}	
} // Koniec klasy RevertListener
