/*
 * Button listener that starts the confirmed save of CategoryEditor3 by calling its save.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
* Przechwytuje zdarzenie utrwalenia zmian
*/
class SaveListener15 implements ActionListener {
	final CategoryEditor3 owner;

	SaveListener15(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.save();
	}
}
