/*
 * Toggles the selection of a plate button added during editing. A selected button turns green, and
 * its label becomes the editor's selectedDish.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DishToggleListener implements ActionListener {
	final PlateButton button;
	final DishByWeightEditor editor;
	
	DishToggleListener (DishByWeightEditor dishByWeightEditor, PlateButton btn){
		super();
		this.editor=dishByWeightEditor;
		this.button=btn;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {

		button.selected = !button.selected;
		
		if (button.selected) {
			// only one plate stays selected at a time
			PlateButton prevSelected = (PlateButton)editor.dishButtons.get(editor.selectedDish);
			// The label comparison skips deselecting when the stored selection is this same plate,
			// so a toggle never undoes itself through prevSelected.
			if (prevSelected != null && !prevSelected.plate.getLabel().equals(button.plate.getLabel()))
				prevSelected.deselect();
			button.setBackground(Color.GREEN);
			editor.selectedDish = button.plate.getLabel();
		} else {
			// Restores the button's normal color and sets selectedDish to null, which removeDish
			// treats as nothing selected.
			button.setBackground(button.normalColor);
			editor.selectedDish = null;
		}
	}

		
}
