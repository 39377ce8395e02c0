/*
 * Button listener that clears the main category image through CategoryEditor3.removeImage.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Przechwytuje usuniecie obrazka
*/
class RemoveImageListener implements ActionListener {
	final CategoryEditor3 owner;
	
	RemoveImageListener(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.removeImage();
	}
}
