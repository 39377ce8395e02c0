/*
 * Runs a refresh of the owning panel when a bottom-panel button with the cancel caption is
 * pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ActionButtonListener implements ActionHandler3
{
	private ReceiptProductPropertyPanel		owner		= null;

	public ActionButtonListener(ReceiptProductPropertyPanel owner) {
		this.owner = owner;
	}

	/**
	 * The caption is matched against "Anuluj" ignoring case. Any other caption does nothing.
	 * RefreshListener7 is called directly with a null event.
	 */
	@Override
	public void handle(String caption, String[] options, ActionEvent event) {
		//anulowanie
		if(caption.compareToIgnoreCase("Anuluj") == 0) {
			new RefreshListener7(this.owner).actionPerformed(null);
		}
	}
}
