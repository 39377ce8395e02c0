/*
 * Closes the safe-buttons editor without touching its saved flag: setModal(false) closes the host
 * and pops the editor's key bindings, and isSaved keeps whatever value it had.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SafeButtonsCloseListener implements ActionListener {
    final SafeButtonsEditor owner;
    
    SafeButtonsCloseListener(SafeButtonsEditor owner) {
	super();
	this.owner = owner;
    }
	public void actionPerformed(ActionEvent e) {
	    try {
		// lets the compiler accept the catch below
		if (false) {
		    throw (ProcessingException) null;
		}
		owner.setModal(false);
	    } catch (ProcessingException ex) {
		ex.printStackTrace();
	    }
	}
}
