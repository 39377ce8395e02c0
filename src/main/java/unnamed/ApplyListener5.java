/*
 * Copies all three checkbox states into the configurator's settings on each click, without closing
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener5 implements ActionListener {
        
	final WeightSettingsConfigurator owner;
            
	ApplyListener5( WeightSettingsConfigurator owner )
		{
			this.owner = owner;
		}
            
	@Override
	public void actionPerformed(ActionEvent e) 
		{
			owner.saveSettings();
		}	
} // Koniec klasy ApplyListener5
