/*
 * Removes the selected product row from the ingredient by passing its index to
 * ingredient.setLevel, after logging the product name taken from column 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveProductListener
implements 
	ActionListener {
	
	final IngredientEditor 
		outer;

	RemoveProductListener(IngredientEditor outer) {
		this.outer = outer;
	}

	@Override	
	public void actionPerformed(ActionEvent e) {
		
		int index = outer.productTable.getTable().getSelectedRow();
		// Only indices from 0 to rowCount - 2 act. With no selection (-1) or the last model row
		// selected, nothing is removed, but the save rules are still re-checked.
		if ((index > -1) && (index < (outer.productTable.getModel().getRowCount() - 1))) {
		
			if (outer.changeLog != null)
			outer.changeLog.addText((String) outer.productTable.getModel().getValueAt(index, 1), "", ChangeTypeRegistry.removeItemFromComponent);
		
			outer.ingredient.setLevel(index);
			outer.productTable.refresh();
		}
		
		outer.updateSaveState();
	}
}
