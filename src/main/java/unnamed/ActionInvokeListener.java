/*
 * Forwards each action event to the owning documents panel's applyChanges, so a button or menu
 * item can commit pending edits.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * wywoluje applyChanges panelu
 * 
 */
class ActionInvokeListener implements ActionListener {
	final DocumentsPanel owner;
	
	/** Utwórz ActionInvokeListener */
	ActionInvokeListener(
		DocumentsPanel owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(
		ActionEvent e) {
		owner.applyChanges();
	}
}
