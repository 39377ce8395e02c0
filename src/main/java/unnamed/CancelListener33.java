package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Przechwytuje zdarzenie anulowania wprowadzonych zmian
*/
class CancelListener33 implements ActionListener {
	/**
	 * The cancel button's action; the editor's setModal asks before it discards any changes.
	 */
	final CategoryEditor3 owner;

	CancelListener33(CategoryEditor3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			this.owner.setModal(false);
		} catch(ProcessingException ex) {
			// nigdy nie powinien zostac wyrzucony
		}
	}
}
