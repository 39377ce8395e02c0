/*
 * Action listener that calls loadFormats on its CustomerCardFormatPanel. Nothing from the event is
 * used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConsentSaveAction implements ActionListener {
	//--------------------------------------------------------------------------
	final	CustomerCardFormatPanel	owner;
	//--------------------------------------------------------------------------
	ConsentSaveAction(CustomerCardFormatPanel owner) {
		this.owner	= owner;
	}
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		owner.loadFormats();
	}
	//--------------------------------------------------------------------------
}
