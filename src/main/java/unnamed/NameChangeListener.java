/*
 * Re-runs IngredientEditor.updateSaveState on every insert, removal or attribute change in the
 * name field's document, so a blank name disables save at once.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class NameChangeListener
implements
DocumentListener {
	
	final  IngredientEditor 
		outer;

	NameChangeListener(final IngredientEditor outer) {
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
