/*
 * Saves the three checkbox states into settings and then closes the weight settings dialog; a
 * close failure is only printed, after the save has already happened.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener19 implements ActionListener {
        
	final WeightSettingsConfigurator owner;
            
	SaveListener19( WeightSettingsConfigurator owner )
		{
			this.owner = owner;
		}
            
	@Override
	public void actionPerformed(ActionEvent e) 
		{
			owner.saveSettings();
			try
				{
   					owner.setModal(false);
				}
			catch( ProcessingException ex )
				{
					ex.printStackTrace();
				}
		}	
} // Koniec klasy SaveListener19
