/*
 * Opens the ingredient product picker: pressing the add-product button calls
 * IngredientEditor.addProduct.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddProductListener2
implements
ActionListener {

	final  IngredientEditor 
		outer;

	AddProductListener2(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override															
	public void actionPerformed(ActionEvent e) {	
		outer.addProduct();
	}
}
