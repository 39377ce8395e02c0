/*
 * Writes the kind derived from both combo boxes into the ingredient immediately, then re-checks
 * the save rules.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RequiredModeListener
implements
ActionListener {
	
	final  IngredientEditor 
		outer;

	RequiredModeListener(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override													
	public void actionPerformed(ActionEvent e) {
		outer.ingredient.setKind(outer.getSelectionType());
		outer.updateSaveState();
	}			
}
