/*
 * Button listener that opens the main image chooser of CategoryEditor3 through chooseImage.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
* Przechwytuje wybor obrazka
*/
class ChooseImageListener implements ActionListener {
	final CategoryEditor3 owner;

	ChooseImageListener(CategoryEditor3 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.chooseImage();
	}
}
