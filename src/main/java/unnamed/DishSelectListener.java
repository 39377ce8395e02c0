/*
 * Toggles the selection of a loaded plate's button and keeps the editor's selectedDish in step
 * with it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishSelectListener implements ActionListener {

	final PlateButton button;
	final NamedWeight dish;
	final DishByWeightEditor editor;
	
	DishSelectListener(DishByWeightEditor owner, PlateButton btn, NamedWeight d){
		editor = owner;
		button = btn;
		dish = d;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		button.selected = !button.selected;
		if (button.selected) {
			// Deselects the previously selected button when it belongs to another plate, so at
			// most one plate looks selected. A null or empty selectedDish finds no button.
			PlateButton prevSelected = (PlateButton)editor.dishButtons.get(editor.selectedDish);
			if (prevSelected != null && !prevSelected.plate.getLabel().equals(dish.getLabel()))
				prevSelected.deselect();
			button.highlight();
			editor.selectedDish = dish.getLabel();
		} else {
			button.resetColors();
			// Unselecting stores null, which removeDish treats as no selection.
			editor.selectedDish = null;
		}
	}

}
