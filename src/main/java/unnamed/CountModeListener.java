/*
 * Re-checks the save rules when the one-or-many choice changes. The new kind reaches the
 * ingredient later, in save or another listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener dla typow skladnika menu */
class CountModeListener
	implements
       ActionListener {
	
	final  IngredientEditor 
		outer;

	CountModeListener(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override														
	public void actionPerformed(ActionEvent e) {
	 	outer.updateSaveState();
	 }			
}
