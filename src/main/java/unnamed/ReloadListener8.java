/*
 * Button listener that hands ingredient editing to GastroSetEditor's editIngredient.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Obsluga edycji skladnika
 */
class ReloadListener8 implements ActionListener {
	final GastroSetEditor owner;
	
	ReloadListener8(GastroSetEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.editIngredient();
	}
}
