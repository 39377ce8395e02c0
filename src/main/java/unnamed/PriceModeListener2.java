/*
 * Switches the ingredient between one price for all products and individual prices, and keeps the
 * editor's price field, flags and table in step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** Listener dla zmiany typu ceny */
class PriceModeListener2
	implements
        ActionListener{
	
	final  IngredientEditor 
		outer;

	PriceModeListener2(final IngredientEditor outer) {
		this.outer = outer;
	}

	@Override	
	 public void actionPerformed(ActionEvent e) {
	 		 		 		 		 
	 	// Index 0 is same-price. The field is refilled from the ingredient's total, and every
	 	// child stops using its card price.
	 	if (((JComboBox) e.getSource()).getSelectedIndex() == 0) {
	 		
	 		// Jednakowa dla wszystkich produktow
	 		outer.priceField.setText(outer.ingredient.getTotal().toStringFormatted("0.00"));
	 		outer.priceField.setEnabled(true);
	 		outer.sameForAll = true;
	 		
	 		// ..............................................
	 		
	 		for (int ai = 0; ai < outer.ingredient.getChildren().size(); ai++){
	 			((ProductEditor)outer.ingredient.getChildren().get(ai)).setUseCardPrice(false);	 			
	 		}
	 		
	 		// ..............................................
	 		
	 	} else {
	 		
	 		// Indywidualna
	 		outer.priceField.setText("0.00");
	 		// In individual mode the field shows 0.00 and is locked. updateSaveState then ignores
	 		// it and checks each child's value instead.
	 		outer.priceField.setEnabled(false);
	 		outer.sameForAll = false;

	 	}

	 	outer.productTable.refresh();
	 	outer.ingredient.setKind(outer.getSelectionType());
	 	outer.ingredient.setFlagged(outer.sameForAll == false);	 	
	 	// Setting the field's text above already fired PriceChangeListener2 while sameForAll still
	 	// held the old mode. This final call re-checks the rules with the new mode.
	 	outer.updateSaveState();
	 	
	 }
}
