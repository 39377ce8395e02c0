/*
 * Re-runs IngredientEditor.updateSaveState whenever the quantity field's document changes, whether
 * by insert, removal or attribute change.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class QuantityChangeListener
implements
DocumentListener {
	
	final  IngredientEditor 
		outer;

	QuantityChangeListener(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override					
	public void insertUpdate(DocumentEvent e) {
		outer.updateSaveState();
	}

	@Override	
	public void removeUpdate(DocumentEvent e) {
		outer.updateSaveState();
	}

	@Override	
	public void changedUpdate(DocumentEvent e) {
		outer.updateSaveState();
	}			
}
