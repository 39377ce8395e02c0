/*
 * On every change to the price text, redraws the product table and then re-checks the save rules.
 * The table refresh comes first, so both reflect the typed price.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PriceChangeListener2
implements
DocumentListener {
	final  IngredientEditor 
		outer;


	PriceChangeListener2(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override					
	public void insertUpdate(DocumentEvent e) {
		outer.productTable.refresh();
		outer.updateSaveState();
	}

	@Override	
	public void removeUpdate(DocumentEvent e) {
		outer.productTable.refresh();
		outer.updateSaveState(); 
	}

	@Override	
	public void changedUpdate(DocumentEvent e) {
		outer.productTable.refresh();
		outer.updateSaveState();
	}			
}
