/*
 * Marks the safe-buttons editor as saved and then closes it through setModal(false); the flag is
 * set first, so it is already true by the time the host closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SafeButtonsSaveListener implements ActionListener {
    final SafeButtonsEditor owner;
    
    SafeButtonsSaveListener(SafeButtonsEditor owner) {
	super();
	this.owner = owner;
    }
	public void actionPerformed(ActionEvent e) {
	    try {
		// lets the compiler accept the catch below
		if (false) {
		    throw (ProcessingException) null;
		}
		owner.saved = true;
		owner.setModal(false);
	    } catch (ProcessingException ex) {
		ex.printStackTrace();
	    }
	}
}
