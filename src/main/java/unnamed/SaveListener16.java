/*
 * Passes a save button press to IngredientEditor.save, which logs changes, writes the fields back
 * and closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener16
implements
ActionListener {
	
	final  IngredientEditor 
		outer;

	SaveListener16(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override			 
	public void actionPerformed(ActionEvent e) {
		outer.save();
	}			
}
